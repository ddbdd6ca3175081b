/*
 * Collects an upload progress flow into Ref holders owned by the caller, who reads the last
 * progress and the final results after collection ends. It reports progress for the given messages
 * only while the upload is running.
 */
package com.renvozo.picchi.businessv2.main.init

import com.renvozo.picchi.basic.UploadProgressResult
import com.renvozo.picchi.basic.UploadResult
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import app.editmessage.InitialMessage

// Records upload progress; while running it pushes the clamped progress to the messages, once finished it stores the results.
internal class ProgressFlowCollector<T>(
    private val progress: Ref.FloatRef,
    private val results: Ref.ObjectRef<List<UploadResult>?>,
    private val onUpdate: ((List<InitialMessage>) -> Unit)?,
    private val items: List<InitialMessage>
) : FlowCollector<UploadProgressResult> {
    override suspend fun emit(value: UploadProgressResult) {
        val uploadResult = value
        // Each emission stores the raw progress, not clamped, including the final one.
        progress.element = uploadResult.progress
        if (!uploadResult.isRunning) {
            // A finished emission stores its result (possibly null) and skips onUpdate, so
            // listeners get no update for the last value.
            results.element = uploadResult.result
        } else {
            onUpdate?.invoke(
                items.map {
                    it.copy(
                        uploadProgressPercentage = uploadResult.progress.coerceIn(
                            0f,
                            1f
                        )
                    )
                }
            )
        }
    }

}
