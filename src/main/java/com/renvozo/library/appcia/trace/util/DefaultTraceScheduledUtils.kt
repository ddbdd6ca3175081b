/*
 * Holds one process-wide scheduled executor with a single core thread. Its threads come from a
 * factory that names them with a fixed prefix plus a counter and forces them to be non-daemon at
 * normal priority.
 */
package com.renvozo.library.appcia.trace.util

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object DefaultTraceScheduledUtils {
    private const val TAG = "mttrace_sched"

    /**
     * A core pool size of 1 means scheduled tasks run one at a time on that thread.
     */
    private val scheduled = ScheduledThreadPoolExecutor(1, DefaultThreadFactory())

    fun getScheduled(): ScheduledThreadPoolExecutor {
        return scheduled
    }

    class DefaultThreadFactory : ThreadFactory {
        private val group: ThreadGroup?
        private val threadNumber = AtomicInteger(1)
        private val namePrefix : String

        init {
            val s = System.getSecurityManager()
            group = if (s != null) s.threadGroup else Thread.currentThread().threadGroup
            namePrefix = "$TAG"
        }

        override fun newThread(r: Runnable): Thread {
            // Threads are named mttrace_sched1, mttrace_sched2 and so on; a stack size of 0 leaves
            // the stack size to the VM.
            val t = Thread(group, r,
                    namePrefix + threadNumber.andIncrement,
                    0)
            if (t.isDaemon)
                t.isDaemon = false
            if (t.priority != Thread.NORM_PRIORITY)
                t.priority = Thread.NORM_PRIORITY
            return t
        }
    }
}
