/*
 * Builds a NoSuchFileException from file, other and reason strings and returns it without
 * throwing.
 */
package app.fileerrors;

import java.nio.file.NoSuchFileException;

public abstract class NoSuchFileExceptionFactory {

    public static NoSuchFileException newNoSuchFileException(String file, String other, String reason) {
        return new NoSuchFileException(file, other, reason);
    }
}
