/*
 * Turns each upload progress callback into an overall fraction through the ImageAigcTask's
 * AigcProgressReporter; completion itself is ignored here.
 */
package com.renvozo.library.mtaigc.aigc

import app.upload2.UploadCallback
import app.upload2.UploadResponse

/**
 * Folds one upload's progress into the overall figure held by the task's AigcProgressReporter.
 */
class UploadProgressListener(private val uploader: ImageAigcTask) : UploadCallback {
    override fun onComplete(uploadResponse: UploadResponse) {
    }

    override fun onProgress(progress: Double) {
        val updater: AigcProgressReporter = uploader.aigcProgressUpdater
        val currentProgress = progress.toFloat()
        // 仅在进度真正前进时才通知，避免重复和回退
        if (currentProgress > updater.lastProgress) {
            updater.lastProgress = currentProgress
            // 已完成部分加上当前进度，再按总量归一化
            val totalProgress: Float = (updater.progress + currentProgress) / updater.total
            updater.listener.onUploadProgressChanged(totalProgress)
        }
    }
}
