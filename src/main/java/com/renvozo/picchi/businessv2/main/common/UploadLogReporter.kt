/*
 * Turns image upload outcomes into custom log entries and posts them with CommonApi.customLog. The
 * success and failure methods build CustomLogItem lists tagged foreground or background, then
 * launch on Picchi.scope with Dispatchers.IO, where log launches again to send them with the
 * provider uid. Callers never wait; the result is only written to PicchiLogger.
 */
package com.renvozo.picchi.businessv2.main.common

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.UploadRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 上报自定义日志，及图片上传成功/失败的自定义日志
 */
object UploadLogReporter {
    /**
     * Launches in the receiver scope; a missing uid is sent as an empty string.
     */
    fun CoroutineScope.log(logs:List<CustomLogItem>){
        launch {
            val body = CustomLogReq(Picchi.providerHolder.provider.uid ?: "",logs)
            val result = com.renvozo.picchi.foundation.http.new_.function.CommonApi.customLog(body)
            PicchiLogger.info("UploadLogReporter","custom upload log result=$result, logs=$logs")
        }
    }

    fun logUploadSuccess(totalSuccessTime: Long, uploadSuccessList: List<UploadRequest>, isFromForeground: Boolean) {
        // Empty lists send nothing.
        if (uploadSuccessList.isEmpty()) return
        // Foreground only when the caller says so and readyFlow holds true; null or false counts
        // as background.
        val logTag =
            if (isFromForeground && Picchi.readyFlow.value == true) {
                "image_upload_success_foreground"
            } else {
                "image_upload_success_background"
            }

        val logItems = mutableListOf<CustomLogItem>()
        logItems.add(
            CustomLogItem(
                type = "image_upload_success_count",
                msg = uploadSuccessList.size.toString(),
            ),
        )

        // Files whose size lookup throws count as 0 bytes.
        val totalSuccessPayloadSize = uploadSuccessList
            .sumOf { req -> runCatching { Picchi.konnectIo.getSize(req.filePath) }.getOrDefault(0L) }
        // 字节转 MB
        val payloadSizeMB = totalSuccessPayloadSize / 1048576.0
        // Rounds to two decimals, e.g. 1572864 bytes gives 1.5.
        val payloadSizeUnit = ((Math.rint(payloadSizeMB * 100) / 100).toString())
        logItems.add(
            CustomLogItem(
                type = "${logTag}_size",
                msg = payloadSizeUnit,
            ),
        )

        // Milliseconds to seconds at two decimals, e.g. 1234 ms gives 1.23.
        val durationSeconds = ((Math.rint((totalSuccessTime / 1000.0) * 100) / 100).toString())
        logItems.add(
            CustomLogItem(
                type = "${logTag}_duration",
                msg = durationSeconds,
            ),
        )

        Picchi.scope.launch(Dispatchers.IO) {
            log(logItems)
        }
    }

    fun logUploadFailure(isFromForeground: Boolean) {
        val logTag =
            if (isFromForeground && Picchi.readyFlow.value == true) {
                "image_upload_fail_foreground"
            } else {
                "image_upload_fail_background"
            }
        // Each failure call reports a count of 1 under the tag.
        val logItems = listOf(
            CustomLogItem(
                type = logTag,
                msg = "1",
            ),
        )
        Picchi.scope.launch(Dispatchers.IO) {
            log(logItems)
        }
    }
}
