package com.renvozo.picchi.business.solratro.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.home.state.CreatorDnaModels
import com.renvozo.library.account.activity.login.BaseLoginCallback
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.home.views.LoraNotificationBottomView
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel

/** Lora 结果底部弹窗内容 */
internal fun LoraResultSheet(
    uiState: State<CreatorDnaModels.LoraBottomSheetState>,
    mainEventViewModel: MainEventViewModel,
    agentViewModel: SolraTroViewModel,
): @Composable ColumnScope.() -> Unit = {
    val loraUiState = uiState.value
    val resultType = loraUiState.bottomSheetLoraType
    val resultAvatarPath = loraUiState.bottomSheetAvatarPath
    val resultFileId = loraUiState.taskId?.let { taskId ->
        Picchi.mainCase.loraManager().findTask(taskId)?.fileId
    }
    val onEditLoraClick = remember(uiState, mainEventViewModel) {
        // Keyed on uiState and mainEventViewModel, so recompositions reuse one handler. A new
        // handler is built only when either key changes.
        EditLoraAction(mainEventViewModel, uiState)
    }
    val onClose = remember(agentViewModel) {
        // Kept across recompositions and recreated only when agentViewModel changes.
        BaseLoginCallback(agentViewModel, 1)
    }
    LoraNotificationBottomView(
        type = resultType,
        fileId = resultFileId,
        avatarPath = resultAvatarPath,
        onEditLoraClick = onEditLoraClick,
        onClose = onClose,
        navParams = mainEventViewModel,
        pageId = "agent_editor_lora_result",
    )
}
