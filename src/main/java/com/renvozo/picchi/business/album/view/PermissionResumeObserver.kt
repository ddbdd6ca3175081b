/*
 * Rechecks media permission each time the observed lifecycle reaches ON_RESUME. It uses the view
 * model's application context and configured media type, so access changed while the screen was in
 * the background is written to the UI state.
 */
package com.renvozo.picchi.business.album.view

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renvozo.picchi.business.album.usecase.MediaPermissionChecker
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

class PermissionResumeObserver(val viewModel: AlbumViewModel) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // 页面恢复时再次检查权限
            val currentPermission =
                MediaPermissionChecker.hasMediaPermission(
                    viewModel.getApplication<Application>(),
                    viewModel.config.mediaType
                )
            // Comparing with the stored hasPermission first means updatePermission runs only when
            // the value changed, not on every resume.
            if (currentPermission != viewModel.uiState.value.hasPermission) {
                // 权限状态有变化，调用方法更新
                viewModel.updatePermission(currentPermission)
            }
        }
    }
}
