/*
 * Opens AldeDex for the active conversation's finished image. It returns early while loading, when
 * the canvas is not Ready, when no conversation has the active id, or when that conversation is
 * not in GenerationState.Loaded. Otherwise it builds an AldeDexInputInfo from the result asset
 * and, for non-initial messages, the input asset. It then launches openAldeDex in the given scope
 * and passes along the loading state.
 */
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
import androidx.navigation.NavHostController

class ToAldeDexAction(
    private val scope: CoroutineScope,
    private val loadingState: MutableState<Boolean>,
    private val uiState: State<CanvasState?>,
    private val context: Context,
    private val viewModel: SolraTroViewModel,
    private val navigator: NavHostController,
    private val isEditMode: Boolean,
    private val stateOfItem: State<Boolean>
) : () -> Unit {
    override fun invoke() {
        // No-op while loadingState is true; the same state is handed on to toAldeDex.
        if (loadingState.value) return
        // A null or non-Ready state ends the tap silently, without a toast.
        val readyState = uiState.value as? CanvasState.Ready ?: return
        val canvasUIState = readyState.canvasUIState
        val activeId = canvasUIState.activeConversationId
        // If no conversation carries activeConversationId, nothing is opened.
        val activeItem = canvasUIState.allConversations.firstOrNull { it.id == activeId } ?: return
        // 检查展示状态是否为 Loaded
        val resultImage = activeItem.currentAsset
        if (activeItem.displayStatus !is GenerationState.Loaded) return
        // 初始消息不带输入图
        val sourceImage = activeItem.currentInputAsset.takeIf { activeItem.currentMessageType != MessageType.INITIAL }
        val inputInfo = AldeDexInputInfo(
            conversationId = activeItem.id,
            targetImageParam = AldeDexImageParam(resultImage.path, resultImage.width, resultImage.height),
            originImageParam = AldeDexImageParam(sourceImage?.path.orEmpty(), sourceImage?.width ?: 0, sourceImage?.height ?: 0),
            originImageUrl = sourceImage?.url.orEmpty(),
            projectId = canvasUIState.currentProjectId,
            imageCount = canvasUIState.allConversations.size,
            isSinglePreview = canvasUIState is ConversationViewState.MultiImageSingleView
        )
        // All checks above run synchronously before the coroutine starts, so only the navigation
        // work happens inside it.
        scope.launch { openAldeDex(inputInfo, context, viewModel, navigator, isEditMode, activeItem, loadingState, stateOfItem) }
    }

}
