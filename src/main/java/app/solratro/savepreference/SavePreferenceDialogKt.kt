/*
 * Shows a dialog only while preferenceVisible is true, with the platform default width limit
 * turned off. onDismiss goes to PicchiDialog, and onConfirm plus two local state holders go to
 * SavePreferenceDialogContent.
 */
package app.solratro.savepreference

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.DialogProperties
import com.renvozo.picchi.foundation.components.PicchiDialog

/**
 * 保存偏好设置弹窗
 */
@Composable
fun SavePreferenceDialog(
        preferenceVisible: Boolean,
        dontRemindChecked: Boolean,
        onConfirm: (saveDirectly: Boolean, dontRemind: Boolean) -> Unit,
        onDismiss: () -> Unit) {
  if (preferenceVisible) {
    // These states are remembered inside the if, so hiding the dialog drops them. Reopening
    // re-reads dontRemindChecked and resets the save choice to false.
    val localDontRemindChecked = remember { mutableStateOf(dontRemindChecked) }
    val localSaveDirectly = remember { mutableStateOf(false) }

    PicchiDialog(
        onDismiss,
        DialogProperties(usePlatformDefaultWidth = false)) {
          SavePreferenceDialogContent(
              preferenceVisible = localSaveDirectly,
              onConfirm = onConfirm,
              dontRemindChecked = localDontRemindChecked)
        }
  }
}
