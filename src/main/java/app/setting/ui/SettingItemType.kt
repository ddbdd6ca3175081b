/*
 * Marks a setting row as either the Common or the Switch kind.
 */
package app.setting.ui

sealed class SettingItemType {
    data object Common : SettingItemType()
    data object Switch : SettingItemType()
}
