/*
 * Runs page-info storage work one task at a time on a single non-daemon thread, set one step above
 * normal priority. File writes and uploads therefore never overlap or run on the caller's thread.
 * Any throwable from a task is logged and swallowed, so the one worker stays alive for later
 * tasks.
 */
package com.renvozo.library.appcia.page

import com.renvozo.library.appcia.base.log.AppCIALog
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object PageInfoStorageQueue {
    private const val TAG = "PageInfoStorageQueue"

    private val executor = Executors.newSingleThreadExecutor(object : ThreadFactory {
        private val threadNumber = AtomicInteger(1)
        override fun newThread(runnable: Runnable): Thread {
            val t = Thread(runnable, "mtcia_page_io_" + threadNumber.getAndIncrement())
            t.isDaemon = false
            t.priority = (Thread.NORM_PRIORITY + 1).coerceAtMost(Thread.MAX_PRIORITY)
            return t
        }
    })

    fun execute(task: () -> Unit) {
        executor.execute {
            try {
                task()
            } catch (e: Throwable) {
                AppCIALog.w1(TAG, "页面信息存储任务执行失败: ${e.message}")
            }
        }
    }
}
