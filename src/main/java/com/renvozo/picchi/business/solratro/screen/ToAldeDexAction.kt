package com.renvozo.picchi.business.solratro.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.http.bean.MessageType
import agent.display.CanvasState
import agent.display.ConversationViewState
import agent.display.GenerationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.aldedex.AldeDexImageParam
import app.aldedex.AldeDexInputInfo
import overlay.OverlayNavController

class ToAldeDexAction(
    private val scope: CoroutineScope,
    private val loadingState: MutableState<Boolean>,
    private val uiState: State<CanvasState?>,
    private val context: Context,
    private val viewModel: SolraTroViewModel,
    private val navigator: OverlayNavController,
    private val isEditMode: Boolean,
    private val stateOfItem: State<Boolean?>
) : () -> Unit {
    override fun invoke() {
        // No-op while loadingState is true; the same state is handed on to toAldeDex.
        if (loadingState.value) return
        val readyState = uiState.value as? CanvasState.Ready ?: return
        val canvasUIState = readyState.canvasUIState
        val activeId = canvasUIState.getCurrentConversationId()
        // Returns if the canvas is not Ready or no item has the current conversation id.
        val activeItem = canvasUIState.getConversations().firstOrNull { it.conversationId == activeId } ?: return
        // 检查展示状态是否为 Loaded
        val resultImage = activeItem.currentAsset
        // Only a loaded item opens the editor; otherwise nothing launches.
        if (activeItem.displayStatus !is GenerationState.Loaded) return
        // 初始消息不带输入图
        val sourceImage = activeItem.currentInputAsset.takeIf { activeItem.currentMessageType != MessageType.INITIAL }
        // isFullscreenMode is true only for the single-image view.
        val inputInfo = AldeDexInputInfo(
            itemId = activeItem.conversationId,
            resultImage = AldeDexImageParam(resultImage.path, resultImage.width, resultImage.height),
            sourceImage = AldeDexImageParam(sourceImage?.path.orEmpty(), sourceImage?.width ?: 0, sourceImage?.height ?: 0),
            sourceImageUrl = sourceImage?.url.orEmpty(),
            projectId = canvasUIState.getCurrentProjectId(),
            conversationCount = canvasUIState.getConversations().size,
            isFullscreenMode = canvasUIState is ConversationViewState.MultiImageSingleView
        )
        scope.launch { context.toAldeDex(inputInfo, viewModel, navigator, isEditMode = isEditMode, activeItem, loadingState, stateOfItem) }
    }

}
