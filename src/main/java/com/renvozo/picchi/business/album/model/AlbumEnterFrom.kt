/*
 * Lists the places from which the album can be opened, each carrying a Chinese label in
 * enterFromString. A few entries also map to a code string through autoEnhancePageNameValue.
 */
package com.renvozo.picchi.business.album.model

enum class AlbumEnterFrom(val enterFromString: String) {
    EDIT_PAGE_LORA("分身入口"),
    HOME_PAGE_LORA("首页分身"),
    SETTING_PAGE_LORA("设置页分身"),
    LORA_SHEET_MODEL_MANAGEMENT_ALBUM("分身模型管理页相册"),
    LORA_RETENTION("Lora挽留"),
    SAVE_PAGE("保存页"),
    SAVE_FEATURE_CARD("保存页推荐卡片"),
    PROJECT_MENU_LIST("主画布侧边栏"),
    HOME_INTRO("首页"),
    HOT_PICK("首页预设"),
    BUBBLE_HELP_REPAIR("首页气泡帮修"),
    BUBBLE_PROMPT("首页自由"),
    HOME_MENU_LIST("首页侧边栏"),
    BUBBLE_PRESET("首页气泡预设"),
    ADD_IMAGE("增删入口"),
    SCENE_PROMPT("灵感玩法"),
    HOME_RECOMMENDED_CARD("首页推荐卡片"),
    HOME_CREATOR_DNA("首页学TA修图"),
    HOME_MAKEUP("首页学TA化妆"),
    DEEPLINK("deeplink"),
    OTHER("其他");

    /**
     * This is "1" for HOME_INTRO, "2" for both sidebar entries and "5" for SAVE_PAGE. Every other
     * entry gives null, so callers must handle a missing value.
     */
    val autoEnhancePageNameValue: String?
        get() = when (this) {
            HOME_INTRO -> "1"
            PROJECT_MENU_LIST, HOME_MENU_LIST -> "2"
            SAVE_PAGE -> "5"
            else -> null
        }
}
