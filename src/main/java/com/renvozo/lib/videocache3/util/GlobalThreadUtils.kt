/*
 * Holds the shared thread pools. Preload tasks go to a single-thread executor whose queue type
 * depends on PreloadParams. Every other task goes to a cached pool through execute. Both pools let
 * idle threads, core threads included, end after 10 seconds.
 */
package com.renvozo.lib.videocache3.util

import app.preload.PreloadParams
import com.renvozo.lib.videocache3.preload.PreloadOrder
import com.renvozo.lib.videocache3.preload.PreloadOverflowPolicy
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

object GlobalThreadUtils {
    /**
     * The WAIT policy gets an unbounded queue, so tasks line up behind the running one. Otherwise
     * the queue holds one task: a FIFO queue or a deque, chosen by PreloadParams.order.
     */
    val preloadQueue: BlockingQueue<Runnable> by lazy {
        if (PreloadParams.overflowPolicy == PreloadOverflowPolicy.WAIT) {
            LinkedBlockingQueue<Runnable>()
        } else if (PreloadParams.order === PreloadOrder.FIFO) {
            LinkedBlockingQueue<Runnable>(1)
        } else {
            LinkedBlockingDeque<Runnable>(1)
        }
    }
    val executePreloadThreadPool: ThreadPoolExecutor by lazy {
        // With the one-slot queue, a submit while one task runs and one waits throws
        // RejectedExecutionException.
        val policy = ThreadPoolExecutor.AbortPolicy()
        val poolExecutor = ThreadPoolExecutor(
            1,
            Math.max(
                1,
                Math.min(1, 1)
            ),
            10L, TimeUnit.SECONDS,
            preloadQueue,
            policy
        ).also {
            it.allowCoreThreadTimeOut(true)
        }
        poolExecutor
    }

    /**
     * A cached pool starts a new thread whenever no idle one is free. Here two core threads are
     * kept, and they also time out after 10 seconds idle.
     */
    private val executor: ExecutorService =
        Executors.newCachedThreadPool().apply {
            if (this is ThreadPoolExecutor) {
                corePoolSize = 2
                setKeepAliveTime(10, TimeUnit.SECONDS)
                allowCoreThreadTimeOut(true)
            }
        }

    @JvmStatic
    fun execute(r: Runnable) {
        executor.execute(r)
    }

}
