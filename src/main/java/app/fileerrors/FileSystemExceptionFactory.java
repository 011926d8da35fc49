/*
 * Wraps a path string in a new FileSystemException and returns it unthrown.
 */
package app.fileerrors;

import java.nio.file.FileSystemException;

public abstract class FileSystemExceptionFactory {

    public static FileSystemException newFileSystemException(String path) {
        return new FileSystemException(path);
    }
}
