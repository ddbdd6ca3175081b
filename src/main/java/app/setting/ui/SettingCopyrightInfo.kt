package app.setting.ui

data class SettingCopyrightInfo(
    val madeBy: String,
    val copyright: String = "©2025",
    val serviceContact: String,
    val icpNumber: String
)
