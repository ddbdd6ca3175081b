package com.renvozo.picchi.business.main.model

import com.renvozo.picchi.business.album.model.AlbumEnterFrom

/**
 * Defines all entry points from which an Agent session can be initiated.
 */
enum class AgentEnterFromType {
    PROJECT_MENU_LIST, // Main canvas side menu
    HOME_INTRO, // Home page
    AUTO_ENHANCE, // Smart enhancement
    NOTIFICATION, // Push
    SAVE_PAGE, // Save page
    SAVE_RECOMMENDED_CARD, // Save page recommended card
    HOT_PICK, // Home page preset
    BUBBLE_HELP_REPAIR, // Home page bubble help fix
    BUBBLE_PROMPT, // Home page free entry
    LORA,
    LORA_SETTING,
    HOME_MENU_LIST, // Home page side menu
    H5,
    BUBBLE_PRESET, // Home page bubble preset
    HOME_MENU_CREATE,
    PROJECT_MENU_CREATE,
    ADD_IMAGE,
    SCENE_PROMPT, // Inspiration play
    HOME_RECOMMENDED_CARD, // Home page recommended card
    HOME_CREATOR_DNA, // Home page "Learn from Creator's Photos"
    HOME_MAKEUP, // Home page "Learn from Creator's Makeup"
    DEEPLINK,
    OTHER; // For other entry cases
    
    /**
     * Whether to automatically pop up the keyboard when the canvas is ready for the first time.
     */
    fun shouldAutoShowKeyboardOnFirstCanvasReady(): Boolean = when (this) {
        // Entries not listed here, including any constant added later, fall to else and show the
        // keyboard on first canvas ready.
        NOTIFICATION, SAVE_PAGE, PROJECT_MENU_LIST, HOME_MENU_LIST, H5, ADD_IMAGE, AUTO_ENHANCE -> false
        else -> true
    }
    
    /**
     * Convert to AlbumEnterFrom.
     */
    fun toAlbumEnterFrom(): AlbumEnterFrom = when (this) {
        // There is no else branch, so a new constant will not compile until it is mapped here and
        // in locationName.
        PROJECT_MENU_LIST -> AlbumEnterFrom.PROJECT_MENU_LIST
        // Smart enhancement is reported to the album under the home intro source.
        HOME_INTRO, AUTO_ENHANCE -> AlbumEnterFrom.HOME_INTRO
        SAVE_PAGE -> AlbumEnterFrom.SAVE_PAGE
        SAVE_RECOMMENDED_CARD -> AlbumEnterFrom.SAVE_FEATURE_CARD
        HOT_PICK -> AlbumEnterFrom.HOT_PICK
        BUBBLE_HELP_REPAIR -> AlbumEnterFrom.BUBBLE_HELP_REPAIR
        BUBBLE_PROMPT -> AlbumEnterFrom.BUBBLE_PROMPT
        LORA -> AlbumEnterFrom.HOME_PAGE_LORA
        LORA_SETTING -> AlbumEnterFrom.SETTING_PAGE_LORA
        // H5 has no album source of its own and falls back to OTHER, as does NOTIFICATION.
        H5 -> AlbumEnterFrom.OTHER
        DEEPLINK -> AlbumEnterFrom.DEEPLINK
        HOME_MENU_LIST -> AlbumEnterFrom.HOME_MENU_LIST
        BUBBLE_PRESET -> AlbumEnterFrom.BUBBLE_PRESET
        SCENE_PROMPT -> AlbumEnterFrom.SCENE_PROMPT
        HOME_RECOMMENDED_CARD -> AlbumEnterFrom.HOME_RECOMMENDED_CARD
        HOME_CREATOR_DNA -> AlbumEnterFrom.HOME_CREATOR_DNA
        HOME_MAKEUP -> AlbumEnterFrom.HOME_MAKEUP
        ADD_IMAGE -> AlbumEnterFrom.ADD_IMAGE
        // The create entries reuse the album targets of their matching menu lists.
        HOME_MENU_CREATE -> AlbumEnterFrom.HOME_MENU_LIST
        PROJECT_MENU_CREATE -> AlbumEnterFrom.PROJECT_MENU_LIST
        NOTIFICATION -> AlbumEnterFrom.OTHER
        OTHER -> AlbumEnterFrom.OTHER
    }

    /**
     * Location name of this entry point.
     */
    val locationName: String
        get() = when (this) {
            HOME_INTRO -> "首页"
            HOT_PICK -> "首页预设"
            NOTIFICATION -> "push"
            PROJECT_MENU_LIST, PROJECT_MENU_CREATE -> "主画布侧边栏"
            BUBBLE_PROMPT -> "首页自由"
            BUBBLE_HELP_REPAIR -> "首页气泡帮修"
            SAVE_PAGE -> "保存页"
            LORA, LORA_SETTING -> "首页分身"
            HOME_MENU_LIST, HOME_MENU_CREATE -> "首页侧边栏"
            H5 -> "H5"
            BUBBLE_PRESET -> "首页气泡预设"
            SCENE_PROMPT -> "灵感玩法"
            HOME_RECOMMENDED_CARD -> "首页推荐卡片"
            HOME_CREATOR_DNA -> "首页学TA修图"
            HOME_MAKEUP -> "首页学TA化妆"
            SAVE_RECOMMENDED_CARD -> "保存页推荐卡片"
            DEEPLINK -> "deeplink"
            // ADD_IMAGE shares its location name with OTHER, so this value cannot tell the two
            // apart.
            ADD_IMAGE -> "其他"
            AUTO_ENHANCE -> "智能简修"
            OTHER -> "其他"
        }

}
