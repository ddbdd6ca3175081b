/*
 * Runs an update check off the main thread and, when a newer version is reported, stores that
 * result and raises the flag that shows the update dialog.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.business.settings.UpdateState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 检查应用更新
 */
internal suspend fun checkForAppUpdate(
    updateAvailableResult: MutableState<UpdateState.UpdateAvailable?>,
    showUpdateDialog: MutableState<Boolean>
) {
    // The check runs on Dispatchers.IO, and execution returns to the caller's dispatcher before
    // any Compose state is written.
    val result = withContext(Dispatchers.IO) {
        SettingsRepo.checkUpdate()
    }
    when (result) {
        is UpdateState.UpdateAvailable -> {
            // The result is stored before the dialog flag is set, so it is already in place once
            // the flag turns true.
            updateAvailableResult.value = result
            showUpdateDialog.value = true
        }
        is UpdateState.Idle -> { /* 无更新 */ }
    }
}
