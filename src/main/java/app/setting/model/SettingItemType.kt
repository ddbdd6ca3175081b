/*
 * Two row kinds that compare as singletons; toString gives the short names "Common" and "Switch"
 * rather than the object names.
 */
package app.setting.model

sealed class SettingItemType {
    data object CommonType : SettingItemType() {
        override fun toString(): String = "Common"
    }

    data object SwitchType : SettingItemType() {
        override fun toString(): String = "Switch"
    }
}
