/*
 * Wraps the callback-based UploadDriver in coroutine APIs. One suspend call returns the batch's
 * results, and one flow streams progress and then ends with those results. The driver must be
 * assigned before either is used.
 */
package com.renvozo.picchi.basic

import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

/**
 * 上传入口，封装协程适配。
 */
class Uploader {

    lateinit var driver: UploadDriver

    /**
     * Suspends until the driver reports completion and ignores progress, so only the final results
     * come back.
     */
    suspend fun uploadBatch(requests: List<UploadRequest>): List<UploadResult> {
        return suspendCoroutine { continuation ->
            driver.upload(requests, ResumingUploadCallback(continuation))
        }
    }

    fun uploadImageWithProgress(request: ArrayList<UploadRequest>): Flow<UploadProgressResult> = callbackFlow {
        driver.upload(
            request,
            object : UploadCallback {
                override fun onUploadFinished(results: List<UploadResult>) {
                    // send suspends, so it runs in a new coroutine, and closing afterwards lets
                    // the final item go out before the flow completes.
                    this@callbackFlow.launch {
                        this@callbackFlow.send(
                            UploadProgressResult(
                                progress = 1f,
                                result = results,
                                isRunning = false
                            )
                        )
                        this@callbackFlow.close()
                    }
                }

                override fun onProgress(progress: Float, errorMsg: String?) {
                    this@callbackFlow.trySend(
                        UploadProgressResult(
                            progress = progress,
                            result = emptyList(),
                            isRunning = true
                        )
                    )
                }
            }
        )

        // Keeps the producer open until the close() above.
        awaitClose {
        }
    }
}
