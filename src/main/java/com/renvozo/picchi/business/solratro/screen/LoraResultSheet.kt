/*
 * Builds the content lambda for the Lora result bottom sheet. Each run reads the current
 * LoraBottomSheetState and looks up the task's file id through the lora manager. A null taskId or
 * an unknown task gives a null id. Type, id and avatar path then go to LoraNotificationBottomView.
 * Retry and dismiss both call dismissLoraNotification first, and retry then invokes the remembered
 * edit action.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.home.state.LoraBottomSheetState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.home.views.LoraNotificationBottomView
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel

/** Lora 结果底部弹窗内容 */
internal fun LoraResultSheet(
    uiState: State<LoraBottomSheetState>,
    mainEventViewModel: MainEventViewModel,
    agentViewModel: SolraTroViewModel,
): @Composable ColumnScope.() -> Unit = {
    val loraUiState = uiState.value
    val resultType = loraUiState.bottomSheetLoraType
    val resultAvatarPath = loraUiState.bottomSheetAvatarPath
    val resultFileId = loraUiState.taskId?.let { taskId ->
        com.renvozo.picchi.Picchi.mainCase.loraManager.findTaskByTaskId(taskId)?.fileId
    }
    val onEditLoraClick = remember(uiState, mainEventViewModel) {
        // The keys are uiState and mainEventViewModel, so the same EditLoraAction survives
        // recomposition and is rebuilt only when either key changes.
        EditLoraAction(mainEventViewModel, uiState)
    }
    LoraNotificationBottomView(
        type = resultType,
        id = resultFileId,
        imageUrl = resultAvatarPath,
        onRetryClick = {
            agentViewModel.dismissLoraNotification()
            onEditLoraClick.invoke()
        },
        onDismiss = { agentViewModel.dismissLoraNotification() },
        viewModel = mainEventViewModel,
        testTag = "agent_editor_lora_result",
    )
}
