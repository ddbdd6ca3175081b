package com.renvozo.picchi.businessv2.main.messagecase

import com.renvozo.picchi.basic.DownLoadMaterialRequest
import com.renvozo.picchi.basic.LayerFlowParam

/**
 * One LayerFlow render job, built by LayerFlowMessageCase.parseLayerFlowTasks from a LayerFlowMessage
 * and submitted through Picchi.layerFlowHolder.driver (messageId is the render's id).
 * Written from its callers (the original class is missing); resources are the effect resource names.
 */
data class LayerFlowTask(
    val messageId: String,
    val conversationId: String,
    val assetPath: String,
    val param: LayerFlowParam,
    val resources: List<String>,
    val materialRequests: List<DownLoadMaterialRequest>,
)
