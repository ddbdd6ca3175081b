/*
 * A no-argument callback chosen by a against the captured b. Kind 1 calls SwitchAccountActivity.w
 * and returns its result, kind 2 sets a state to false, and other kinds close a SettingActivity's
 * update dialog.
 */
package androidx.compose.foundation.text.input.internal

import androidx.compose.runtime.MutableState
import com.renvozo.library.account.activity.SwitchAccountActivity
import com.renvozo.picchi.business.setting.SettingActivity
import com.renvozo.picchi.business.settings.SettingsRepo
import kotlin.jvm.functions.Function0

class u(@JvmField val b: Any?, @JvmField val a: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (a) {
            1 -> SwitchAccountActivity.w(b as SwitchAccountActivity)
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (b as MutableState<Any?>).value = false
                Unit
            }
            else -> {
                val settingActivity = b as SettingActivity
                val updateVersionState = settingActivity.updateVersionState
                // The version is read before the state is cleared below, because clearing it first
                // would lose the key.
                val version = updateVersionState.value as String?
                if (version != null) {
                    // The flag is stored per version, so a version of "2.1" sets
                    // "auto_check_update_2.1" to true. A null version writes nothing.
                    SettingsRepo.prefs().put("auto_check_update_" + version, true)
                }
                // The pending version is cleared and the dialog hidden whether or not a flag was
                // written.
                updateVersionState.value = null
                settingActivity.showUpdateDialog.value = false
                Unit
            }
        }
    }
}
