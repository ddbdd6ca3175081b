/*
 * A titled settings section with an id and its list of rows.
 */
package app.setting.model

data class SettingGroup(
    val id: String,
    val title: String,
    val items: List<SettingItem>
)
