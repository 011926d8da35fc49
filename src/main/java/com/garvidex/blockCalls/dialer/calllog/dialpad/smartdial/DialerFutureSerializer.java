/*
 * Wraps a single-thread executor so submitted callables never overlap; each Future reports on its
 * own task.
 */
package com.garvidex.blockCalls.dialer.calllog.dialpad.smartdial;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the submitted tasks one after the other, in the order they were submitted.
 */
public class DialerFutureSerializer {
    /**
     * One worker thread: a task starts only after the one before it finishes.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }
}
