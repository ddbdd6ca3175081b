package com.bradalin.monitor

import android.content.Context
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.content.TeemoContext
import com.renvozo.library.analytics.sdk.job.JobEngine
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import java.io.File

/**
 * Measures the app's storage (files, cache, databases) for [reporter] and tracks it as one event.
 * A failed measurement is tried again a second later when the reporter asks for retries.
 */
class CloudFetchTask(
    private val reporter: StorageSizeReporter,
    private val context: Context,
    private val teemoContext: TeemoContext
) : Runnable {

    override fun run() {
        if (!reporter.enabled) return
        try {
            val files = sizeOf(context.filesDir)
            val cache = sizeOf(context.cacheDir)
            val databases = sizeOf(context.getDatabasePath("x").parentFile)
            Teemo.trackEvent(
                "app_storage_size",
                EventParam.Param("files", files.toString()),
                EventParam.Param("cache", cache.toString()),
                EventParam.Param("databases", databases.toString()),
                EventParam.Param("test_env", teemoContext.isTestEnvironment.toString())
            )
        } catch (e: Exception) {
            TeemoLog.d("PER", "storage size failed: $e")
            if (reporter.retryOnFail) JobEngine.scheduler().post(reporter, 1000L)
        }
    }

    private fun sizeOf(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { sizeOf(it) } ?: 0L
    }
}
