package com.renvozo.library.analytics.base.job

import android.os.Handler
import android.os.HandlerThread

/**
 * Runs the jobs of one SDK engine in order on its own background thread, started on first use.
 */
class JobScheduler(private val threadName: String) {
    private val handler: Handler by lazy {
        val thread = HandlerThread(threadName)
        thread.start()
        Handler(thread.looper)
    }

    fun post(job: Runnable) {
        handler.post(job)
    }

    fun post(job: Runnable, delayMillis: Long) {
        handler.postDelayed(job, delayMillis)
    }

    fun remove(job: Runnable) {
        handler.removeCallbacks(job)
    }
}
