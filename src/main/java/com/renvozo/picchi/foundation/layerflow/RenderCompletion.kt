package com.renvozo.picchi.foundation.layerflow

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.renvozo.picchi.basic.BitmapHolder
import com.renvozo.picchi.basic.TaskResult
import com.renvozo.picchi.businessv2.main.messagecase.LayerFlowCompletionCallback
import com.renvozo.picchi.foundation.layerflow.model.NativeRenderErrorCode
import app.resource.RenderState

/**
 * Converts a RenderState into a TaskResult and passes it to the callback on each invocation.
 */
class RenderCompletion(
    private val defaultId: String,
    bridge: NativeRenderBridge,
    private val callback: LayerFlowCompletionCallback
) : (Bitmap?, String?, RenderState) -> Unit {
    override fun invoke(bitmap: Bitmap?, resultId: String?, nativeResult: RenderState) {
        // Falls back to defaultId when the renderer supplies no id.
        val id = resultId ?: defaultId

        val taskResult = when (nativeResult) {
            RenderState.Success -> {
                // Success without a bitmap is reported as an OutputImage error, never as success.
                if (bitmap != null) {
                    TaskResult.Success(requestId = id, bitmapHolder = BitmapHolder(bitmap))
                } else {
                    TaskResult.Error(
                        requestId = id,
                        errorCode = NativeRenderErrorCode.OutputImage.code,
                        detail = "Render succeeded but result image is null."
                    )
                }
            }

            RenderState.Cancel -> {
                // isBackground is true when the process lifecycle is below STARTED at the moment
                // the cancel is delivered, meaning no activity is started.
                TaskResult.Cancel(requestId = id, isBackground = !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
            }

            is RenderState.Error -> {
                TaskResult.Error(requestId = id, errorCode = nativeResult.code.code, detail = nativeResult.message)
            }
        }

        callback.onComplete(taskResult)
    }
}
