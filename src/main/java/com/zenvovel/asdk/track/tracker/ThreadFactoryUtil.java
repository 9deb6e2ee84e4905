/*
 * Makes thread factories that give each new thread a numbered name.
 */
package com.zenvovel.asdk.track.tracker;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadFactoryUtil {

    /**
     * Threads named name-1, name-2, ...
     */
    public static ThreadFactory createThreadFactory(final String name) {
        // One counter per factory, so two factories of the same name both start at 1;
        // incrementAndGet keeps numbers unique across threads.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, name + "-" + count.incrementAndGet());
            }
        };
    }
}
