/*
 * Hands out four lazily created, process-wide executors with fixed thread counts of 5, 3, 3 and 1,
 * each wrapped in a proxy that names its daemon threads and lets queued tasks be cancelled.
 */
package com.dalmerel.common.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理：long(耗时/网络)、short(本地io)、msg(消息)、single(串行)
 */
public class ThreadManager {

    private static ThreadPoolProxy sLongPool;
    private static ThreadPoolProxy sShortPool;
    private static ThreadPoolProxy sMsgPool;
    private static ThreadPoolProxy sSinglePool;

    public static synchronized ThreadPoolProxy getLongPool() {
        if (sLongPool == null) {
            sLongPool = new ThreadPoolProxy("long", 5, 5);
        }
        return sLongPool;
    }

    public static synchronized ThreadPoolProxy getShortPool() {
        if (sShortPool == null) {
            sShortPool = new ThreadPoolProxy("short", 3, 3);
        }
        return sShortPool;
    }

    public static synchronized ThreadPoolProxy getMsgPoll() {
        if (sMsgPool == null) {
            sMsgPool = new ThreadPoolProxy("msg", 3, 3);
        }
        return sMsgPool;
    }

    public static synchronized ThreadPoolProxy getSinglePool() {
        if (sSinglePool == null) {
            sSinglePool = new ThreadPoolProxy("single", 1, 1);
        }
        return sSinglePool;
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor mPool;

        private ThreadPoolProxy(final String name, int corePoolSize, int maximumPoolSize) {
            // Core and max sizes are equal and the queue is unbounded, so a pool never grows past
            // its core size and extra tasks wait in order.
            mPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    // Names look like pool-long-1, numbered per pool.
                    Thread thread = new Thread(r, "pool-" + name + "-" + mCount.incrementAndGet());
                    // Daemon threads do not keep the JVM from exiting.
                    thread.setDaemon(true);
                    return thread;
                }
            });
            // Idle threads, core ones included, end after 30 seconds and are recreated on demand.
            mPool.allowCoreThreadTimeOut(true);
        }

        public void execute(Runnable runnable) {
            if (runnable != null) {
                mPool.execute(runnable);
            }
        }

        public void cancel(Runnable runnable) {
            // Removes the task only if it is still queued; a running or finished task is
            // unaffected and nothing reports which case happened.
            mPool.getQueue().remove(runnable);
        }

        public ThreadPoolExecutor getPool() {
            return mPool;
        }
    }
}
