/*
 * Runs a click behaviour chosen by kind, casting the untyped target to the type that branch needs,
 * so a target of the wrong type makes the cast throw.
 */
package album.ui.list

import com.renvozo.library.account.activity.SwitchAccountActivity
import com.renvozo.picchi.business.setting.SettingActivity
import com.renvozo.picchi.business.settings.SettingsRepo

class SettingsClickAction(
    private val target: Any?,
    private val kind: Int
) : () -> Any? {
    /**
     * Any kind other than 0 or 1 stores a flag keyed by the update title when one is set, then
     * always clears the title and hides the dialog.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as () -> Unit).invoke()
        1 -> SwitchAccountActivity.createLoginViewModel(target as SwitchAccountActivity)
        else -> (target as SettingActivity).let { settingActivity ->
            settingActivity.updateTitle.value?.let { title ->
                SettingsRepo.store().put("auto_check_update_$title", true)
            }
            settingActivity.updateTitle.value = null
            settingActivity.showUpdateDialog.value = false
        }
    }
}
