/*
 * Describes one settings row: its id, kind, texts and flags. Optional texts default to null and
 * flags to false, but the divider is shown unless turned off.
 */
package app.setting.model

import com.renvozo.picchi.business.setting.model.SettingItemId

data class SettingItem(
    val id: SettingItemId,
    val type: SettingItemType,
    val title: String,
    val subTitle: String? = null,
    val trailingTitle: String? = null,
    val isShowDivider: Boolean = true,
    val isChecked: Boolean = false,
    val switchDisclaimer: String? = null,
    val showDisclaimerWhenOff: Boolean = false
)
