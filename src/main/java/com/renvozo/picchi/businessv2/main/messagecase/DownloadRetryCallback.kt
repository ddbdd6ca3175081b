/*
 * Logs one info line per failed download, usable wherever an (attempt number, failure) function is
 * expected.
 */
package com.renvozo.picchi.businessv2.main.messagecase

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.Result2
import kotlin.Unit

/**
 * 下载失败回调，用于打印重试日志
 */
class DownloadRetryCallback(
    val logTag: String,
    val itemName: String,
) : (Int, Result2.Failure) -> Unit {
    override fun invoke(attempt: Int, error: Result2.Failure) {
        // The half-second delay is only message text; this callback neither waits nor retries.
        PicchiLogger.info(logTag, "[$itemName] 第 $attempt 次下载失败，0.5s 后重试: ${error.message}")
    }
}
