/*
 * Resumes a save that was waiting on storage permission. When a save is pending and permission is
 * held, it clears the flags and calls onSave with three callbacks. The success callback picks
 * between an in-place result and the save screen based on the current view. The failure callback
 * shows a network error toast. The watermark callback fills the dialog states that the screen
 * reads to show the save preference dialog.
 */
package com.renvozo.picchi.business.solratro.screen

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import agent.display.CanvasState
import agent.display.ConversationViewState
import androidx.core.content.ContextCompat
import toast.ToastUtil

/**
 * 存储权限授予后的自动保存。
 *
 * 权限已授予时调用 ViewModel.onSave 完成保存，并根据视图类型导航。
 */
suspend fun savePermissionEffect(
    context: Context,
    agentViewModel: SolraTroViewModel,
    pendingSaveAfterPermission: MutableState<Boolean>,
    savePermissionJustGranted: MutableState<Boolean>,
    onNavigateToSave: (List<String>) -> Unit,
    onSaveWithoutSaveScreen: (Int) -> Unit,
    uiState: State<CanvasState>,
    savePreferenceDialogIncludeWatermark: MutableState<Boolean>,
    savePreferenceDialogOnConfirm: MutableState<((Boolean, Boolean) -> Unit)?>,
    showSavePreferenceDialog: MutableState<Boolean>
) {
    if (!pendingSaveAfterPermission.value) return

    // On API 29 (Q) and above the write permission is not checked and the save proceeds; below
    // that, WRITE_EXTERNAL_STORAGE must be granted.
    val granted =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == 0

    // If permission is not granted, nothing changes and the pending flag stays set for a later
    // call.
    if (granted) {
        // Both flags are cleared before onSave, so running this effect again returns early instead
        // of starting a second save.
        pendingSaveAfterPermission.value = false
        savePermissionJustGranted.value = false
        agentViewModel.onSave(
            onNavigateToSave = { paths ->
                val readyState = uiState.value as CanvasState.Ready
                val viewState = readyState.canvasUIState as? ConversationViewState
                if (viewState is ConversationViewState.MultiImageSingleView) {
                    onSaveWithoutSaveScreen(paths.size)
                } else {
                    onNavigateToSave(paths)
                }
                ToastUtil.show(R.string.base_tip_save_successful)
            },
            onSaveFailed = { ToastUtil.show(R.string.picchi_network_error) },
            onShowWatermarkDialog = { includeWatermark, onConfirm ->
                savePreferenceDialogIncludeWatermark.value = includeWatermark
                savePreferenceDialogOnConfirm.value = onConfirm
                showSavePreferenceDialog.value = true
            }
        )
    }
}
