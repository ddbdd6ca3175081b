/*
 * Turns agent panel state into a single identifier string and maps each AgentEnterFromType to
 * string codes, with "" or "0" as the fallback values.
 */
package agent.action

import com.renvozo.picchi.business.main.model.AgentEnterFromType

// Returns the trimmed identifier carried by the panel state, or null when it is blank.
fun extractValue(state: PanelState?): String? {
    // This when has no else branch, so PanelState must be sealed and a new subtype fails to
    // compile here; e.g. LoraState with loraId 42 gives "42", and with null gives "", so the
    // function returns null.
    return when (state) {
        is PanelState.PendingMaterialState -> state.material.id
        is PanelState.LoraState -> state.loraId?.toString().orEmpty()
        is PanelState.LoraSettingState -> state.loraId?.toString().orEmpty()
        is PanelState.CreatorDnaState -> state.param.id
        is PanelState.MakeupState -> state.param.lookId
        is PanelState.OpenCreatorDnaPanelState -> state.funcId
        // A null state takes the blank path: "" trims to empty and the function returns null.
        null -> ""
    }.trim().takeIf { it.isNotEmpty() }
}

/**
 * Exhaustive over the enum with no else, so any new entry source must be placed in a group here
 * before the code compiles.
 */
fun AgentEnterFromType.getEnterFromType(): String {
    return when (this) {
        AgentEnterFromType.HOME_INTRO,
        AgentEnterFromType.AUTO_ENHANCE,
        AgentEnterFromType.LORA,
        AgentEnterFromType.LORA_SETTING,
        AgentEnterFromType.BUBBLE_HELP_REPAIR,
        AgentEnterFromType.BUBBLE_PROMPT,
        AgentEnterFromType.BUBBLE_PRESET,
        AgentEnterFromType.HOME_RECOMMENDED_CARD -> "1"

        AgentEnterFromType.HOME_MENU_LIST,
        AgentEnterFromType.HOME_MENU_CREATE -> "2"

        AgentEnterFromType.HOME_MAKEUP,
        AgentEnterFromType.HOT_PICK,
        AgentEnterFromType.SCENE_PROMPT,
        AgentEnterFromType.HOME_CREATOR_DNA -> "3"

        AgentEnterFromType.PROJECT_MENU_LIST,
        AgentEnterFromType.PROJECT_MENU_CREATE -> "4"

        AgentEnterFromType.SAVE_PAGE,
        AgentEnterFromType.SAVE_RECOMMENDED_CARD -> "5"

        AgentEnterFromType.H5 -> "6"
        AgentEnterFromType.NOTIFICATION -> "7"
        AgentEnterFromType.DEEPLINK -> "8"

        // ADD_IMAGE and OTHER share code "1" with the first group.
        AgentEnterFromType.ADD_IMAGE,
        AgentEnterFromType.OTHER -> "1"
    }
}

/**
 * Uses else, so any unlisted source, including new constants, silently yields an empty string.
 */
fun AgentEnterFromType.getEnterFromFlag(): String {
    return when (this) {
        AgentEnterFromType.HOME_INTRO,
        AgentEnterFromType.AUTO_ENHANCE -> "2"

        AgentEnterFromType.LORA,
        AgentEnterFromType.LORA_SETTING -> "1"

        else -> ""
    }
}

fun AgentEnterFromType.getBubbleFlag(): String {
    return when (this) {
        AgentEnterFromType.BUBBLE_HELP_REPAIR,
        AgentEnterFromType.BUBBLE_PROMPT,
        AgentEnterFromType.BUBBLE_PRESET -> "1"

        else -> "0"
    }
}

fun AgentEnterFromType.getRecommendedFlag(): String {
    return when (this) {
        AgentEnterFromType.HOME_RECOMMENDED_CARD,
        AgentEnterFromType.SAVE_RECOMMENDED_CARD -> "1"

        else -> "0"
    }
}
