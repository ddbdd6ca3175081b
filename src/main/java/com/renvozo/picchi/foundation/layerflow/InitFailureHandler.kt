/*
 * Serves as an error callback that turns a NativeRender initialization throwable into a
 * TaskResult.Error tagged with the request id and the InitialFailed code, and hands it to the
 * completion listener.
 */
package com.renvozo.picchi.foundation.layerflow

import com.renvozo.picchi.basic.TaskResult
import com.renvozo.picchi.basic.LayerFlowCompletionListener
import com.renvozo.picchi.foundation.layerflow.model.NativeRenderErrorCode

class InitFailureHandler(
    private val callback: LayerFlowCompletionListener,
    private val requestId: String
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val taskResult = TaskResult.Error(
            messageId = requestId,
            code = NativeRenderErrorCode.InitialFailed.code,
            message = "NativeRender initialization failed: ${error.message}"
        )
        callback.onComplete(taskResult)
    }
}
