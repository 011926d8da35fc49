/*
 * Creates a FileSystemLoopException carrying the given string as its file and returns it.
 */
package app.fileerrors;

import java.nio.file.FileSystemLoopException;

public abstract class FileSystemLoopExceptionFactory {

    public static FileSystemLoopException newFileSystemLoopException(String str) {
        return new FileSystemLoopException(str);
    }
}
