/*
 * Collects the lora manager's current task snapshots and turns finished tasks into a pending
 * bottom sheet state on HomeViewModel. A null snapshot clears the pending state and hides the
 * sheet in uiState. A Success or Error snapshot that arrives while no project is open stores a new
 * LoraBottomSheetState and then calls homeScreenState, if it is set.
 */
package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.home.model.LoraNotificationType
import com.renvozo.picchi.business.main.lora.TrainState
import com.renvozo.picchi.foundation.util.SafeLogger
import app.home.state.LoraBottomSheetState
import kotlinx.coroutines.flow.update

internal class LoraResultObserver(private val model: HomeViewModel) {

    /**
     * Suspends for as long as currentTaskFlow keeps emitting, so the caller has to run it in a
     * coroutine of its own.
     */
    suspend fun observe() {
        Picchi.mainCase.loraManager.currentTaskFlow.collect { snapshot ->
            if (snapshot == null) {
                // Both the pending copy and the visible sheet are cleared, so nothing from the
                // previous task remains.
                model.pendingLoraBottomSheetState = null
                model.uiState.update {
                    it.copy(
                        loraBottomSheetState = it.loraBottomSheetState.hide()
                    )
                }
                return@collect
            }

            val imagePath = snapshot.thumbUrl
            val taskId = snapshot.taskId
            val status = snapshot.status

            // While a project is open, snapshots are dropped and no action is recorded.
            if (Picchi.mainCase.projectManager.currentProjectFlow.value != null) {
                return@collect
            }

            SafeLogger.instance.debug("HomeViewModel", "lora generate result: $status taskid: $taskId, path: $imagePath")

            // Only Success and Error produce a notification. Other states leave pendingLoraBottomSheetState
            // as it was.
            val type = when (status) {
                is TrainState.Success -> LoraNotificationType.SUCCESS
                is TrainState.Error -> if (snapshot.isInputAdjustmentFailure()) {
                    LoraNotificationType.INPUT_ADJUSTMENT
                } else {
                    LoraNotificationType.FAILURE
                }
                else -> null
            }

            if (type != null) {
                // The pending state is set before homeScreenState is invoked, so the callback can
                // read it. When the callback is null, the state stays stored and nothing is
                // called.
                model.pendingLoraBottomSheetState = LoraBottomSheetState(
                    showLoraBottomSheet = true,
                    bottomSheetLoraType = type,
                    bottomSheetAvatarPath = imagePath,
                    taskId = taskId
                )
                model.homeScreenState?.invoke()
            }
        }
    }
}
