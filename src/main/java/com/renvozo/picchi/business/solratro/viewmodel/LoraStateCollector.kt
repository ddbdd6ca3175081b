/*
 * Turns LoRA training snapshots into the view model's bottom sheet state. A null snapshot hides
 * the sheet. A Success or Error snapshot shows the sheet while a current project exists. Any other
 * status, or no project, leaves the state unchanged.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import app.home.state.LoraBottomSheetState
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.home.model.LoraNotificationType
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.lora.TrainState
import kotlinx.coroutines.flow.FlowCollector

internal class LoraStateCollector(private val model: SolraTroViewModel) : FlowCollector<LoraItemSnapshot?> {
    override suspend fun emit(value: LoraItemSnapshot?) {
            val data = value
            // 只更新 LoRA 训练相关状态
            if (data == null) {
                model.loraBottomSheetState.value = model.loraBottomSheetState.value.hide()
                return
            }

            // 没有当前项目时不展示
            Picchi.mainCase.projectManager.currentProjectFlow.value ?: return

            // Error splits into input adjustment or general failure using the snapshot's own
            // check. Other statuses map to null and return early.
            val type = when (data.status) {
                is TrainState.Success -> LoraNotificationType.SUCCESS
                is TrainState.Error -> {
                    if (data.isInputAdjustmentFailure()) {
                        LoraNotificationType.INPUT_ADJUSTMENT
                    } else {
                        LoraNotificationType.FAILURE
                    }
                }
                else -> null
            }

            if (type == null) {
                return
            }

            // A new state replaces the old one whole, carrying the snapshot's thumbnail and task
            // id.
            model.loraBottomSheetState.value = LoraBottomSheetState(
                showLoraBottomSheet = true,
                bottomSheetLoraType = type,
                bottomSheetAvatarPath = data.thumbUrl,
                taskId = data.taskId
            )
        
    }
}
