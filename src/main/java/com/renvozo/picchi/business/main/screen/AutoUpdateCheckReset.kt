/*
 * Callable that stores a true flag in settings under a key built from the update's version,
 * skipping the store when no update info was given, and then always resets the shared checked
 * state to false.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.e_2
import com.renvozo.picchi.business.settings.SettingsStorage
import com.renvozo.picchi.business.settings.update.UpdateInfo

class AutoUpdateCheckReset(
    private val autoUpdateInfo: UpdateInfo?,
    private val autoUpdateCheckedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        autoUpdateInfo?.let { info ->
            // Marks the automatic update check as done for this version
            SettingsStorage.store().put(e_2.b("auto_check_update_", info.version), true)
        }
        // Runs even when the update info is null.
        autoUpdateCheckedState.value = false
    }
}
