package app.setting.ui

data class SettingConfig(
    val title: String,
    val groups: List<SettingGroup>,
    val copyrightInfo: SettingCopyrightInfo?
)
