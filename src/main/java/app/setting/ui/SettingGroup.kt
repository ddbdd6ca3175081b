/*
 * Gathers setting items under a group id and a section title.
 */
package app.setting.ui

data class SettingGroup(
    val id: String,
    val title: String,
    val items: List<SettingItem>
)
