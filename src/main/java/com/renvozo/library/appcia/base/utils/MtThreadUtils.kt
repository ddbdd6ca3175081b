/*
 * Provides shared threading helpers: one process-wide background Looper thread, started the first
 * time the object is used, whose Handler callers post work to, and a factory for scheduled pools
 * whose threads get names built from a tag.
 */
package com.renvozo.library.appcia.base.utils

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object MtThreadUtils {

    private val mCommonHandlerThread = HandlerThread("mtcia_common").also { it.start() }
    private val mCommonHandler =  Handler(mCommonHandlerThread.looper)

    val commonHandler: Handler
        get() = mCommonHandler

    fun getScheduledThreadPoolExecutor(coreSize: Int, tag: String): ScheduledThreadPoolExecutor {
        return ScheduledThreadPoolExecutor(
            coreSize,
            DefaultThreadFactory(tag)
        )
    }

    /**
     * Threads are named tag plus a counter that starts at 1, for example "io1" and then "io2".
     * They are made non-daemon with normal priority, and the thread group is fixed when the
     * factory is built, not when each thread is created.
     */
    class DefaultThreadFactory(tag: String): ThreadFactory {
        private val group: ThreadGroup?
        private val namePrefix: String
        private val threadNumber = AtomicInteger(1)
        init {
            val s = System.getSecurityManager()
            group = if (s != null) s.threadGroup else Thread.currentThread().threadGroup
            namePrefix = tag
        }
        override fun newThread(r: Runnable): Thread {
            val t = Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0)
            if (t.isDaemon) t.isDaemon = false
            if (t.priority != Thread.NORM_PRIORITY) t.priority = Thread.NORM_PRIORITY
            return t
        }
    }
}
