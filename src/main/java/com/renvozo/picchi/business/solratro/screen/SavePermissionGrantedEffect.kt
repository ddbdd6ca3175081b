/*
 * Resumes a save that was requested before storage permission was available. When the pending flag
 * becomes true and write access is present, it clears both permission flags and calls the model's
 * save with three callbacks. The first callback either reports the count of saved paths or
 * navigates to the save screen, depending on the canvas state, and then shows a success toast. The
 * second callback shows a toast. The third stores the watermark flag and confirm callback, then
 * opens the save preference dialog.
 */
package com.renvozo.picchi.business.solratro.screen

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import editormodel.AgentEditorUIState
import app.agent.display.CanvasUiState
import permission.PermissionUtils
import toast.ToastUtil

// 权限授权回调：若此前有「点击保存」且当前已授权，自动继续执行保存
@Composable
internal fun savePermissionGrantedEffect(
    pendingSaveAfterPermission: Boolean,
    context: Context,
    uiState: State<AgentEditorUIState>,
    model: SolraTroViewModel,
    onNavigateToSave: (List<String>) -> Unit,
    onSaveWithoutSaveScreen: (Int) -> Unit,
    onPendingSaveAfterPermissionChange: (Boolean) -> Unit,
    onSavePermissionJustGrantedChange: (Boolean) -> Unit,
    onSavePreferenceDialogIncludeWatermarkChange: (Boolean) -> Unit,
    onSavePreferenceDialogOnConfirmChange: (((enableWatermark: Boolean, useCheckWatermark: Boolean) -> Unit)?) -> Unit,
    onShowSavePreferenceDialogChange: (Boolean) -> Unit,
) {
    LaunchedEffect(pendingSaveAfterPermission) {
        if (!pendingSaveAfterPermission) return@LaunchedEffect
        // On Android Q (API 29) and above no permission is checked. On older versions
        // WRITE_EXTERNAL_STORAGE must be granted, otherwise the effect waits for the key to change
        // again.
        val canSave = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtils.checkPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        if (!canSave) return@LaunchedEffect
        onPendingSaveAfterPermissionChange(false)
        onSavePermissionJustGrantedChange(false)
        model.save(
            { paths ->
                val ui = uiState.value as AgentEditorUIState.Ready
                // With an empty canvas the caller receives only how many paths were saved instead
                // of the paths themselves.
                if (ui.canvasUIState is CanvasUiState.Empty) {
                     onSaveWithoutSaveScreen(paths.size)
                } else {
                    onNavigateToSave(paths)
                }
                ToastUtil.show(R.string.agent_editor_bottom_bar_save_success_toast)
            },
            { ToastUtil.show(2131953603) },
            { includeWm, onConfirm ->
                onSavePreferenceDialogIncludeWatermarkChange(includeWm)
                onSavePreferenceDialogOnConfirmChange(onConfirm)
                onShowSavePreferenceDialogChange(true)
            }
        )
    }
}
