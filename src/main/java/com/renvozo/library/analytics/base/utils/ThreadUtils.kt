package com.renvozo.library.analytics.base.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Background threads of the SDK.
 */
object ThreadUtils {
    private val asyncExecutor: ExecutorService by lazy {
        Executors.newCachedThreadPool { r -> Thread(r, "Teemo-Async").apply { isDaemon = true } }
    }

    @JvmStatic
    fun runOnAsyncBackgroundThread(task: Runnable) {
        asyncExecutor.execute(task)
    }
}
