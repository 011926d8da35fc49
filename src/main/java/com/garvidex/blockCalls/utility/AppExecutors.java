/*
 * Keeps one process-wide instance, created lazily on the first getInstance call, whose networkIO
 * executor is a pool of three threads; a fourth task submitted while three are running waits in
 * the pool's queue.
 */
package com.garvidex.blockCalls.utility;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared executors of the app. networkIO runs blocking network lookups (caller ID) off the main
 * thread.
 */
public class AppExecutors {

    private static volatile AppExecutors instance;

    private final Executor networkIO;

    private AppExecutors() {
        networkIO = Executors.newFixedThreadPool(3);
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null)
                    instance = new AppExecutors();
            }
        }
        return instance;
    }

    public Executor networkIO() {
        return networkIO;
    }
}
