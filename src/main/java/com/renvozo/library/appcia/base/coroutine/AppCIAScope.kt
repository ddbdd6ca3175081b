/*
 * Lazily creates two thread pools, one for general background work and one for disk collection,
 * plus wrappers that submit to them and log any Throwable raised while submitting. Each pool
 * creates non-daemon, normal-priority threads with a numbered name prefix and lets even its core
 * threads exit when idle. The general pool has bounded capacity and drops its oldest queued task
 * on overflow. The disk pool runs tasks one at a time in submission order.
 */
package com.renvozo.library.appcia.base.coroutine

import com.renvozo.library.appcia.base.log.AppCIALog
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job

// 线程名：mtcia_tp_ +数字，通用后台线程
private var sBackgroundThreadPool: Executor? = null

/**
 * 只用于 磁盘采集专用
 */
private var sDiskCollectThreadPool: Executor? = null

internal fun runOnAsyncBackgroundThread(runnable: Runnable) {
    if (sBackgroundThreadPool == null) {
        // With core 3, max 4 and a queue of 20, a fourth thread is created only once 3 tasks run
        // and 20 wait. After that, each new task evicts the oldest queued one; e.g. task 24 starts
        // thread 4 and task 25 drops the earliest waiting task.
        val threadPool = ThreadPoolExecutor(
                3, 4, 10L, TimeUnit.SECONDS,
                LinkedBlockingQueue(20), object : ThreadFactory {
            private val threadNumber = AtomicInteger(1)
            private val mThreadGroup: ThreadGroup
            private val THREAD_PRR_FIX = "mtcia_tp_"

            init {
                val securityManager = System.getSecurityManager()
                // Captured when the factory is built, so pool threads join the security manager's
                // group, or else the group of the thread that first used this pool.
                mThreadGroup =
                        securityManager?.threadGroup ?: Thread.currentThread().threadGroup
            }

            override fun newThread(r: Runnable): Thread {
                return Thread(
                        mThreadGroup, r, THREAD_PRR_FIX + threadNumber.getAndIncrement(),
                        0
                ).apply {
                    // New threads inherit daemon status and priority from the thread that creates
                    // them, so both are set explicitly here.
                    if (isDaemon) {
                        isDaemon = false
                    }
                    priority = Thread.NORM_PRIORITY
                }
            }
        }, ThreadPoolExecutor.DiscardOldestPolicy())
        // Core threads also end after 10 s idle, so an unused pool holds no threads and creates
        // them again on demand.
        threadPool.allowCoreThreadTimeOut(true)
        sBackgroundThreadPool = threadPool
    }
    sBackgroundThreadPool?.execute(runnable)
}

/**
 * On a top-level function this locks the file's class object, so concurrent first calls create
 * only one disk pool.
 */
@Synchronized
internal fun runOnDiskCollectThread(runnable: Runnable) {
    if (sDiskCollectThreadPool == null) {
        // One thread and an unbounded queue, so tasks never overlap and are not dropped while the
        // pool runs; the idle timeout here is 10 ms.
        val diskCollectThreadPool = ThreadPoolExecutor(
                1, 1, 10L, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(), object : ThreadFactory {
            private val threadNumber = AtomicInteger(1)
            private val mThreadGroup: ThreadGroup
            private val THREAD_PREFIX = "mtcia_dsk_"

            init {
                val securityManager = System.getSecurityManager()
                mThreadGroup =
                        securityManager?.threadGroup ?: Thread.currentThread().threadGroup
            }

            override fun newThread(r: Runnable): Thread {
                return Thread(
                        mThreadGroup, r, THREAD_PREFIX + threadNumber.getAndIncrement(),
                        0
                ).apply {
                    if (this.isDaemon) {
                        this.isDaemon = false
                    }
                    this.priority = Thread.NORM_PRIORITY
                }
            }
        }, ThreadPoolExecutor.DiscardOldestPolicy())
        diskCollectThreadPool.allowCoreThreadTimeOut(true)
        sDiskCollectThreadPool = diskCollectThreadPool
    }
    sDiskCollectThreadPool?.execute(runnable)
}

internal fun safeCallAppCIABackgroundThread(runnable: Runnable) {
    try {
        runOnAsyncBackgroundThread(runnable)
    } catch (t: Throwable) {
        AppCIALog.d("Coroutine", t, "error")
    }
}

internal fun safeCallAppCIADiskCollectThread(runnable: Runnable) {
    try {
        runOnDiskCollectThread(runnable)
    } catch (t: Throwable) {
        AppCIALog.d("Coroutine", t, "disk collect error")
    }
}

internal fun safeCallAppCIAWorkScope(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job? {
    return null
}
