/*
 * Provides two ways to run work: posting to the main thread through a Handler on the main Looper,
 * and one background thread that runs tasks one at a time in submission order.
 */
package com.renvozo.pug.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * PugThreadExecutor - Worker thread for processing log
 *
 */
internal enum class PugThreadExecutorEnum {
    INSTANCE;

    private val mainThreadExecutor = MainThreadExecutor()

    /**
     * A single thread serializes all work, so the upload retry and later uploads never overlap.
     */
    private val workThreadExecutor: ExecutorService =
            Executors.newSingleThreadExecutor(ExecutorsThreadFactory("work"))

    fun executeMain(runnable: Runnable?) {
        INSTANCE.mainThreadExecutor.execute(runnable)
    }

    fun executeWork(runnable: Runnable?) {
        INSTANCE.workThreadExecutor.execute(runnable)
    }

    internal class MainThreadExecutor : Executor {
        private val mainThreadHandler: Handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable?) {
            // A null command is dropped with a debug log rather than being passed to Handler.post.
            if (command == null) {
                Pug.d("Pug-Internal", "mainThreadHandler will not post null command")
                return
            }
            mainThreadHandler.post(command)
        }
    }


    internal class ExecutorsThreadFactory(val name: String) : ThreadFactory {
        private val count = AtomicInteger(1)

        override fun newThread(r: Runnable?): Thread {
            // Threads are named like "PugExecutor-work-Thread-1"; the counter starts at 1 and
            // rises with each thread this factory creates.
            return Thread(r, "PugExecutor-$name-Thread-" + count.andIncrement)
        }
    }

}
