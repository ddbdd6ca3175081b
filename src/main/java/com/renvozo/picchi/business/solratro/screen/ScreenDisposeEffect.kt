/*
 * Runs when the screen leaves composition. It stops and detaches the shared live photo player,
 * then sends the edit state to the editing route. If either step throws, the error is swallowed.
 * Instead, the view model session is reset, the project manager's current project is cleared, and
 * the sidebar's selected project id is cleared.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoSession
import com.renvozo.picchi.foundation.util.AppLogger
import editstate.EditStateHolder
import kotlinx.coroutines.flow.update
import navigation.AppRoute

class ScreenDisposeEffect(
    scope: DisposableEffectScope,
    private val editStateHolder: EditStateHolder,
    private val viewModel: SolraTroViewModel,
    private val sidebarViewModel: SidebarViewModel
) : DisposableEffectResult {
    override fun dispose() {
        runCatching {
            val player = LivePhotoSession.player
            // The shared reference is cleared before stop(), so it is gone even if stop throws.
            LivePhotoSession.player = null
            player?.stop()

            editStateHolder.navigate(AppRoute.Editing.route)
        }.onFailure {
            // 跳转失败时重置会话并清除当前项目
            viewModel.resetSession()
            Picchi.mainCase.projectManager.clearCurrentProject()
            sidebarViewModel.uiStateFlow.update { it.copy(selectedProjectId = null) }
            AppLogger.debug("SidebarViewModel", "\u6e05\u9664\u9009\u4e2d\u7684\u9879\u76ee ID")
        }
    }
}
