/*
 * Adapts the upload callback to a suspended coroutine: the finished results resume it, and
 * progress reports are dropped.
 */
package com.renvozo.picchi.basic

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 将 UploadCallback 适配为协程恢复。
 */
internal class ResumingUploadCallback(
    private val continuation: Continuation<List<UploadResult>>
) : UploadCallback {
    override fun onUploadFinished(results: List<UploadResult>) {
        continuation.resume(results)
    }

    override fun onProgress(progress: Float, errorMsg: String?) {
    }
}
