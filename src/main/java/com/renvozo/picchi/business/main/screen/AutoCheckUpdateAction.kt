/*
 * Handles the "don't remind me for this version" choice in the update dialog. When an available
 * update is known, it saves a boolean preference keyed by that update's version, then closes the
 * dialog.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.business.settings.UpdateState

/**
 * 自动检查更新按钮点击行为
 */
internal class AutoCheckUpdateAction(
    private val versionInfo: UpdateState.UpdateAvailable?,
    private val updateDialogState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        val settings = versionInfo
        if (settings != null) {
            val version = settings.version
            // The key is built per version, so version "2.1" writes "auto_check_update_2.1"; a
            // later version gets a new key that has not been set yet.
            SettingsRepo.prefs2.putBoolean("auto_check_update_" + version, true)
        }
        // The dialog closes even when versionInfo is null. In that case nothing is written.
        updateDialogState.value = false
    }
}
