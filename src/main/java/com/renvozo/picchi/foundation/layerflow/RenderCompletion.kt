/*
 * Adapts the (bitmap, id, state) completion of a native render into a TaskResult for the listener,
 * using defaultId whenever the render reports no id.
 */
package com.renvozo.picchi.foundation.layerflow

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.renvozo.picchi.basic.BitmapHolder
import com.renvozo.picchi.basic.TaskResult
import com.renvozo.picchi.basic.LayerFlowCompletionListener
import com.renvozo.picchi.foundation.layerflow.model.NativeRenderErrorCode
import app.resource.RenderState

class RenderCompletion(
    private val defaultId: String,
    bridge: NativeRenderBridge,
    private val callback: LayerFlowCompletionListener
) : (Bitmap?, String?, RenderState) -> Unit {
    override fun invoke(bitmap: Bitmap?, resultId: String?, nativeResult: RenderState) {
        val id = resultId ?: defaultId

        val taskResult = when (nativeResult) {
            RenderState.Success -> {
                // A success without a bitmap is reported as an OutputImage error rather than as a
                // success.
                if (bitmap != null) {
                    TaskResult.Success(messageId = id, image = BitmapHolder(bitmap))
                } else {
                    TaskResult.Error(
                        messageId = id,
                        code = NativeRenderErrorCode.OutputImage.code,
                        message = "Render succeeded but result image is null."
                    )
                }
            }

            RenderState.Cancel -> {
                // isInBackground is true when the process lifecycle is below STARTED, meaning no
                // activity of the app is started when the cancel is reported.
                TaskResult.Cancel(messageId = id, isInBackground = !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
            }

            is RenderState.Error -> {
                // The nested error code enum is flattened to its numeric code.
                TaskResult.Error(messageId = id, code = nativeResult.code.code, message = nativeResult.message)
            }
        }

        callback.onComplete(taskResult)
    }
}
