package com.renvozo.library.appcia.io

import android.content.Context
import com.renvozo.library.appcia.proc.CpuIoWorkerPool
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Periodic recorder: samples the IO collector at a fixed interval and passes the stats to [onSample].
 */
internal class IOStatsRecorder(
    private val context: Context,
    private val intervalSec: Long = 10L,
    private val onSample: (ctxtSwitches: Long, rate: Double, highLoad: Boolean) -> Unit
) {
    private val executor: ScheduledExecutorService = CpuIoWorkerPool.scheduler
    private var future: ScheduledFuture<*>? = null

    fun start() {
        val task = Runnable {
            val m = IOCollector.sampleNow(context)
            onSample(m.voluntaryCtxtSwitches, m.rate, m.highLoad)
        }
        // The first sample runs immediately; with a fixed delay, each later sample starts
        // intervalSec after the previous one finishes.
        future = executor.scheduleWithFixedDelay(task, 0L, intervalSec, TimeUnit.SECONDS)
    }

    fun stop() {
        future?.cancel(true)
        // CpuIoWorkerPool.scheduler is shared, so only this recorder's task is cancelled.
        future = null
    }
}
