/*
 * Builds a FileSystemException from file, other-file and reason strings and returns it; the method
 * itself throws nothing.
 */
package app.fileerrors;

import java.nio.file.FileSystemException;

public abstract class FileSystemDetailExceptionFactory {

    public static FileSystemException newFileSystemDetailException(
            String file,
            String other,
            String reason) {
        return new FileSystemException(file, other, reason);
    }
}
