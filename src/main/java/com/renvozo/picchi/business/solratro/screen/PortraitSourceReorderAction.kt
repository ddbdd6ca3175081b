package com.renvozo.picchi.business.solratro.screen

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import agent.display.CanvasState
import app.navigation.AppRoute

class PortraitSourceReorderAction(
    private val viewModel: SolraTroViewModel,
    private val navigator: NavHostController,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
) : () -> Unit {
    override fun invoke() {
        // 收起键盘并清除焦点
        keyboardController?.hide()
        focusManager.clearFocus()
        // n[1] 检查是否有 active 主体且全部参考图下载完成
        val session = viewModel.portraitDistinguishSession
        // Stops here unless every source is ready, but the keyboard has already been hidden.
        if (!session.state.value.areAllSourcesReady()) return
        // n[3] 获取当前 active session 的 conversationId
        val activeConversationId = (viewModel.canvasState.value as? CanvasState.Ready)
            ?.canvasUIState?.activeConversationId
        // n[4] 按顺序排序：将当前 active session 排到首位
        var orderedSources = session.state.value.activeSources
        if (activeConversationId != null) {
            // Example: keys [a, b, c] with active id c become [c, a, b]. An idx of 0 (already
            // first) or -1 (absent) keeps the order.
            val idx = orderedSources.indexOfFirst { it.conversationId == activeConversationId }
            if (idx > 0) {
                // removeAt followed by add(0) keeps the relative order of the other sources.
                orderedSources = orderedSources.toMutableList().also { it.add(0, it.removeAt(idx)) }
            }
        }
        // An empty list never reaches portraitItems or triggers navigation.
        if (orderedSources.isEmpty()) return
        viewModel.portraitItems = orderedSources
        // n[5] 跳转分割页
        navigator.navigate(AppRoute.PortraitDistinguish.route)
    }
}
