/*
 * Wraps a list of layer-flow tasks and a task id as a suspend task whose run dispatches both
 * through LayerFlowMessageCase.
 */
package com.renvozo.picchi.businessv2.main.messagecase

import com.renvozo.picchi.basic.scheduler.SuspendTask
import com.renvozo.picchi.business.main.layerflow.LayerFlowTask

internal class ComposeRenderer(
    val tasks: List<LayerFlowTask>,
    val taskId: String,
) : SuspendTask {
    override suspend fun run() {
        LayerFlowMessageCase.dispatchLayerFlowParams(taskId, tasks)
    }
}
