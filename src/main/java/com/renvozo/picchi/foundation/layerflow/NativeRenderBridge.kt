package com.renvozo.picchi.foundation.layerflow

import com.renvozo.picchi.basic.CompletionListener2
import com.renvozo.picchi.businessv2.main.messagecase.LayerFlowMessageCaseCreateLayerFlowCompletion1

/** Cancels native renders and schedules layer-flow render tasks on NativeRenderManager. */
class NativeRenderBridge : CompletionListener2 {

    /**
     * Cancellation is keyed by messageId, the same id onComplete hands to its render task.
     */
    override fun onFailure(messageId: String) {
        NativeRenderManager.cancelRender(messageId)
    }

    override fun onComplete(
        projectId: String,
        messageId: String,
        assetPath: String,
        jsonParams: String,
        completion: LayerFlowMessageCaseCreateLayerFlowCompletion1
    ) {
        val onFailure = InitFailureHandler(completion, messageId)
        val task = LayerFlowRenderTask(this, completion, messageId, assetPath, jsonParams, projectId)
        // The task and the failure handler share the same completion and messageId.
        NativeRenderManager.launchRender(task, onFailure)
    }
}
