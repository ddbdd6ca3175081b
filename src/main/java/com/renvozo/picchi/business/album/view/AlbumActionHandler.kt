/*
 * Wraps a click action as a no-argument callable that switches on an integer action code. The
 * cancel code logs an analytics event and hides the cloud service dialog. Any other code finishes
 * the target as a debug panel activity.
 */
package com.renvozo.picchi.business.album.view

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.foundation.debug.dokit.DebugPanelActivity
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import kotlinx.coroutines.flow.update

class AlbumActionHandler(
    val target: Any,
    val actionType: Int
) : () -> Unit {
    override fun invoke() {
        when (actionType) {
            ALBUM_CANCEL -> {
                // target must match the code: here it must be an AlbumViewModel, or the cast
                // throws ClassCastException.
                val viewModel = target as AlbumViewModel
                AnalyticsUtil.logEvent(
                    "picchi_permission_pop_click",
                    mapOf("name" to "云服务", "button_type" to "取消")
                )
                viewModel.uiState.update { it.copy(showCloudServiceDialog = false) }
            }

            else -> {
                // Every code other than ALBUM_CANCEL lands here, so target must then be a
                // DebugPanelActivity.
                val activity = target as DebugPanelActivity
                activity.finish()
            }
        }
    }

    companion object {
        const val ALBUM_CANCEL = 0
    }
}
