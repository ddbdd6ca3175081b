/*
 * Describes one setting row: its id, row kind, texts, divider flag, switch state and an optional
 * switch disclaimer with its show-when-off flag.
 */
package app.setting.ui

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
    val showDisclaimerWhenOff: Boolean = false,
)
