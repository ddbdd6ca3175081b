/*
 * Runs cleanup when the composition effect is disposed. It clears and deactivates the shared
 * ActiveStateHolder slot, then navigates the overlay to the default panel route. If any of that
 * throws, it instead resets the view model, clears the canvas session and drops the sidebar's
 * selected project id.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.foundation.service.livephoto.ActiveStateHolder
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.flow.update
import overlay.OverlayNavController
import route.PanelRoute

/**
 * 离开 SolraTro 时的清理：
 * - 停用 ActiveStateHolder.currentState 并导航到默认面板
 * - 上述步骤失败时，重置 ViewModel 状态并清除侧边栏选中的项目 ID
 */
class SolraTroDisposeEffect(
    scope: DisposableEffectScope,
    private val session: OverlayNavController,
    private val viewModel: SolraTroViewModel,
    private val sidebarViewModel: SidebarViewModel
) : DisposableEffectResult {
    override fun dispose() {
        runCatching {
            val activeState = ActiveStateHolder.currentState
            // The slot is nulled before deactivate() and navigation, so an exception from either
            // still leaves it null.
            ActiveStateHolder.currentState = null
            activeState?.deactivate()
            session.navigate(PanelRoute.Default.route)
        }.onFailure {
            // #### 重置 SolraTro 运行时状态
            viewModel.reset()
            Picchi.mainCase.canvasSession.clear()
            // #### 清除侧边栏当前选中的项目 ID
            sidebarViewModel._uiState.update {
                // Only selectedProjectId changes; the rest of the sidebar state is copied as it
                // was.
                it.copy(selectedProjectId = null)
            }
            SafeLogger.instance.d("SidebarViewModel", "清除选中的项目 ID")
        }
    }
}
