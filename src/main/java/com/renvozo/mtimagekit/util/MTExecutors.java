/*
 * Gives the process one shared set of three executors: one posts tasks to the Android main thread,
 * one runs disk tasks on a single background thread, and one runs general work on a cached thread
 * pool. The shared instance is built the first time get() or any static shortcut is called. After
 * that, every caller gets the same three executors. Both background executors get their threads
 * from AppExecutorsThreadFactory, which names each thread and gives it the lowest priority.
 */
package com.renvozo.mtimagekit.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class MTExecutors {

    private final MainThreadExecutor mMainExecutor;
    private final ExecutorService mDiskExecutor;
    private final ExecutorService mWorkExecutor;

    /**
     * Each shortcut reaches the executor through get(). Calling any of them first therefore builds
     * the shared instance, along with its background executors.
     */
    public static void executeMain(final Runnable command) { getMainExecutor().execute(command); }
    public static void executeDisk(final Runnable command) { getDiskExecutor().execute(command); }
    public static void executeWork(final Runnable command) { getWorkExecutor().execute(command); }

    public static MTExecutors get(){
        return AppExecutorsHolder.instance;
    }

    /**
     * The JVM initializes this nested class only when get() first reads instance. Class
     * initialization runs exactly once, so creation is lazy and gives one instance even when
     * threads race.
     */
    public static class AppExecutorsHolder {
        private static final MTExecutors instance = new MTExecutors();

        private AppExecutorsHolder() {}
    }

    public static MainThreadExecutor getMainExecutor(){
        return get().mMainExecutor;
    }

    private static ExecutorService getDiskExecutor(){
        return get().mDiskExecutor;
    }

    private static ExecutorService getWorkExecutor(){
        return get().mWorkExecutor;
    }

    private MTExecutors() {
        mMainExecutor = new MainThreadExecutor();
        // With a single thread, disk tasks never overlap and run one at a time in the order they
        // were submitted.
        mDiskExecutor = Executors.newSingleThreadExecutor(new AppExecutorsThreadFactory("mtkit-disk-io"));
        // A cached pool reuses idle threads and creates new ones on demand with no upper bound.
        // Tasks submitted here can run concurrently.
        mWorkExecutor = Executors.newCachedThreadPool(new AppExecutorsThreadFactory("mtkit-bg-work"));
    }

    public static class MainThreadExecutor implements Executor {
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post queues the runnable on the main looper. It runs later even when execute is
            // called from the main thread itself.
            mainThreadHandler.post(command);
        }

        public Handler getMainThreadHandler(){
            return mainThreadHandler;
        }
    }

    public static class AppExecutorsThreadFactory implements ThreadFactory {
        /**
         * Numbering starts at 1, and getAndIncrement keeps numbers distinct under concurrent
         * calls. For example, the disk factory's first thread is named
         * "AppExecutors-mtkit-disk-io-Thread-1".
         */
        private final AtomicInteger count = new AtomicInteger(1);
        private final String name;
        public AppExecutorsThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            String prefix = "AppExecutors-";
            String suffix = "-Thread-";
            String threadName = new StringBuilder(prefix).append(name).append(suffix)
                    .append(count.getAndIncrement()).toString();
            Thread thread = new Thread(runnable, threadName);
            // Minimum priority lets pool threads yield to the main thread when the scheduler has
            // to choose.
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }
}
