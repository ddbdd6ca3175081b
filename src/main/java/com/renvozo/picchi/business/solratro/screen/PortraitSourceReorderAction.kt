package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.d_2
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitFunctionSwitch
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.businessv2.main.portraitdistinguish.SessionState
import agent.display.CanvasState
import overlay.OverlayNavController
import app.navigation.AppRoute

class PortraitSourceReorderAction(
    private val viewModel: SolraTroViewModel,
    private val navigator: OverlayNavController,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val stateHolder: State<InputArea?>,
    private val sourcesState: MutableState<ArrayList<PortraitSource?>?>
) : () -> Unit {
    override fun invoke() {
        // 收起键盘并清除焦点
        hideKeyboardAndClearFocus(keyboardController, focusManager, stateHolder)
        // 更新浮层标记
        sourcesState.value = sourcesState.readOverlayFlag()
        // n[1] 检查是否有 active 主体且全部参考图下载完成
        val session = viewModel.portraitSession
        // Stops here unless every source is ready, but the keyboard and overlay flag have already
        // been updated.
        if (!(session.sessionState.stateFlow.value as SessionState).areAllSourcesReady()) return
        // n[3] 获取当前 active session 的 conversationId
        val activeConversationId = (viewModel.uiState.stateFlow.value as? CanvasState.Ready)
            ?.canvasUIState?.getCurrentConversationId()
        // n[4] 按顺序排序：将当前 active session 排到首位
        var orderedSources = (session.sessionState.stateFlow.value as SessionState).activeSources
        val keyOf = PortraitFunctionSwitch(0)
        if (activeConversationId != null) {
            // Example: keys [a, b, c] with active id c become [c, a, b]. An idx of 0 (already
            // first) or -1 (absent) keeps the order.
            val idx = orderedSources.indexOfFirst { keyOf(it) == activeConversationId }
            if (idx > 0) {
                // removeAt followed by add(0) keeps the relative order of the other sources.
                orderedSources = orderedSources.toMutableList().also { it.add(0, it.removeAt(idx)) }
            }
        }
        // An empty list never reaches portraitItems or triggers navigation.
        if (orderedSources.isEmpty()) return
        viewModel.portraitItems = orderedSources
        // n[5] 跳转分割页
        d_2.d(navigator, AppRoute.PortraitDistinguish.route)
    }
}
