package com.renvozo.library.analytics.base.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Background threads of the SDK, and posting to the main thread.
 */
object ThreadUtils {
    private val asyncExecutor: ExecutorService by lazy {
        Executors.newCachedThreadPool { r -> Thread(r, "Teemo-Async").apply { isDaemon = true } }
    }

    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun runOnAsyncBackgroundThread(task: Runnable) {
        asyncExecutor.execute(task)
    }

    @JvmStatic
    @JvmOverloads
    fun runOnMainUI(task: Runnable, delayMillis: Long = 0L) {
        mainHandler.postDelayed(task, delayMillis)
    }
}
