/*
 * Runs MTIKRunnable tasks on one shared worker thread, either queued (runAsync) or blocking until
 * done (runSync). Every public overload ends in nRunAsync or nRunSync, which hand the task to a
 * single-thread executor, so tasks run one at a time in submission order. runSync can also check
 * for main-thread calls, controlled by the three opt flags, and report runs of WARNING_TIME or
 * longer through the task's own slowLog and the callback registered with setSyncSlowInterface. The
 * pending counter tracks only async work, for isProcessingQueueWork().
 */
package com.renvozo.mtimagekit.inOut

import android.os.Looper
import android.text.TextUtils
import android.util.AndroidRuntimeException
import com.renvozo.mtimagekit.util.MTIKContext
import com.renvozo.pug.core.Pug

class MTIKFunc {
    companion object {

        /** 是否检查当前任务处于工作线程 */
        var optCheckWorkThread: Boolean = false

        /** 是否打印 Logcat 日志 */
        var optCheckWorkThreadLogcat: Boolean = false

        /** 检测线程出错时是否抛异常 */
        var optCheckWorkThreadThrow: Boolean = false

        /** 慢任务耗时回调 */
        private var iSlow: MTIKSyncSlowInterface? = null

        private var lastTime = 0L

        /** 慢任务耗时阈值，单位 ms */
        const val WARNING_TIME = 2000L

        @JvmStatic
        fun runAsync(runnable: MTIKRunnable) {
            nRunAsync(runnable, 0L)
        }

        @JvmStatic
        fun runSync(r: MTIKRunnable) {
            runSync(r, false, null)
        }

        @JvmStatic
        fun setSyncSlowInterface(i: MTIKSyncSlowInterface) {
            iSlow = i
        }

        @JvmStatic
        fun runAsync(runnable: MTIKRunnable, glContext: MTIKContext?) {
            // A null glContext is passed down as context 0L.
            nRunAsync(runnable, glContext?.context ?: 0L)
        }

        @JvmStatic
        fun runSync(r: MTIKRunnable, glContext: MTIKContext?) {
            runSync(r, false, glContext)
        }

        /** Lambda form of runSync(MTIKRunnable, MTIKContext?) (the filters pass plain lambdas). */
        @JvmStatic
        fun runSync(task: Runnable, glContext: MTIKContext?) {
            runSync(asTask(task), false, glContext)
        }

        /** Lambda form of runAsync(MTIKRunnable, MTIKContext?). */
        @JvmStatic
        fun runAsync(task: Runnable, glContext: MTIKContext?) {
            runAsync(asTask(task), glContext)
        }

        /**
         * A Runnable that already is an MTIKRunnable is reused as is; any other is wrapped in one
         * whose run() forwards to it.
         */
        private fun asTask(task: Runnable): MTIKRunnable =
            task as? MTIKRunnable ?: object : MTIKRunnable() {
                override fun run() = task.run()
            }

        @JvmStatic
        fun runAsync(runnable: MTIKRunnable, glContext: MTIKContext?, dropIfBusy: Boolean) {
            nRunAsync(runnable, glContext?.context ?: 0L)
        }

        @JvmStatic
        @JvmOverloads
        fun runSync(runnable: MTIKRunnable, checkWorkThread: Boolean, glContext: MTIKContext? = null): Long {
            // 检测主线程阻塞
            if (optCheckWorkThreadLogcat && Thread.currentThread() == Looper.getMainLooper().thread) {
                // With optCheckWorkThreadLogcat, any main-thread call is logged whatever
                // checkWorkThread says, and it throws only if optCheckWorkThreadThrow is also on.
                Pug.e(
                    "mtik", MTIKSyncSlowException(
                        "Time-consuming method must run in a work-thread.",
                        runnable, -1, checkWorkThread
                    )
                )
                if (optCheckWorkThreadThrow) {
                    throw AndroidRuntimeException("Time-consuming method must run in a work-thread.")
                }
            }

            // This check is separate from the logcat one: it throws only when both the global flag
            // and the caller's checkWorkThread are true.
            if (optCheckWorkThread && checkWorkThread
                && Thread.currentThread() == Looper.getMainLooper().thread
            ) {
                throw AndroidRuntimeException("Time-consuming method must run in a work-thread.")
            }
            val start = System.currentTimeMillis()
            nRunSync(runnable, glContext?.context ?: 0L)
            val diff = System.currentTimeMillis() - start

            // Only slow runs are examined: diff = 2500 goes on, while diff = 1999 returns at once.
            if (diff >= WARNING_TIME) {
                val bBlocked = runnable.bBlocked
                // A bBlocked marker that exists but is not finished prints its own info and skips
                // the slowLog path.
                if (bBlocked != null && !bBlocked.isFinish) {
                    bBlocked.printInfo()
                    return diff
                }

                val slowLog = runnable.slowLog(diff)
                // An empty or null slowLog means nothing is logged or reported.
                if (!TextUtils.isEmpty(slowLog)) {
                    Pug.e("mtik", "root func slow : $slowLog")

                    // The slow callback fires only on the main thread and only if one was
                    // registered; every branch returns diff.
                    if (Thread.currentThread() == Looper.getMainLooper().thread) {
                        val slowInterface = iSlow
                        if (slowInterface != null) {
                            slowInterface.handle(
                                MTIKSyncSlowException(
                                    slowLog, runnable, diff,
                                    checkWorkThread
                                )
                            )
                            return diff
                        }
                    }
                }
            }
            return diff
        }

        // Stand-in for the image kit's native task queue (libmtimagekit, not available here): one
        // worker thread runs the tasks in order; a sync task waits for the ones queued before it.
        private val queue = java.util.concurrent.Executors.newSingleThreadExecutor { r ->
            Thread(r, "mtik-queue").also { queueThread = it }
        }

        /**
         * Set by the thread factory when the executor creates its single worker. It is volatile so
         * nRunSync on other threads sees it.
         */
        @Volatile
        private var queueThread: Thread? = null

        /**
         * Counts async tasks queued or running; sync tasks are not counted.
         */
        private val pending = java.util.concurrent.atomic.AtomicInteger()

        @JvmStatic
        private fun nRunAsync(runnable: MTIKRunnable, context: Long) {
            pending.incrementAndGet()
            queue.execute {
                try {
                    runnable.run()
                } finally {
                    // Decremented in finally so a task that throws still lowers the count.
                    pending.decrementAndGet()
                }
            }
        }

        @JvmStatic
        private fun nRunSync(runnable: MTIKRunnable, context: Long) {
            // A sync call made from the worker itself runs inline, because waiting on a future
            // from the only worker thread would block forever.
            if (Thread.currentThread() == queueThread) {
                runnable.run()
                return
            }
            try {
                // get() returns only after every task queued earlier and this one have run; a
                // task's exception is rethrown as its own cause instead of the ExecutionException
                // wrapper.
                queue.submit(runnable).get()
            } catch (e: java.util.concurrent.ExecutionException) {
                throw e.cause ?: e
            }
        }

        /**
         * True while any runAsync task is still queued or running.
         */
        @JvmStatic
        fun isProcessingQueueWork(): Boolean = pending.get() > 0
    }
}
