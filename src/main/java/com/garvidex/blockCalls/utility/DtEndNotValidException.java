/*
 * Checked exception that carries only a message, for callers to catch or declare.
 */
package com.garvidex.blockCalls.utility;

/**
 * Thrown when a schedule's stop date is not after now, so no stop alarm can be set.
 */
public class DtEndNotValidException extends Exception {

    public DtEndNotValidException(String message) {
        super(message);
    }
}
