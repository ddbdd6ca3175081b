package com.renvozo.picchi.foundation.layerflow

import com.renvozo.picchi.basic.LayerFlowDriver
import com.renvozo.picchi.basic.LayerFlowCompletionListener

/** Cancels native renders and schedules layer-flow render tasks on NativeRenderManager. */
class NativeRenderBridge : LayerFlowDriver {

    /**
     * Cancellation is keyed by messageId, the same id submit hands to its render task.
     */
    override fun cancel(messageId: String) {
        NativeRenderManager.cancelRender(messageId)
    }

    override fun submit(
        projectId: String,
        messageId: String,
        assetPath: String,
        jsonParams: String,
        completion: LayerFlowCompletionListener
    ) {
        val onFailure = InitFailureHandler(completion, messageId)
        val task = LayerFlowRenderTask(this, completion, messageId, assetPath, jsonParams, projectId)
        // The task and the failure handler share the same completion and messageId.
        NativeRenderManager.launchRender(task, onFailure)
    }
}
