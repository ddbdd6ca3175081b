package com.renvozo.picchi.business.operationalpopup

/**
 * Where an operational popup may be triggered. [value] is the position name used in the
 * distribution's trigger positions and as the key of the local counts.
 */
enum class OperationalPopupTriggerPosition(val value: String) {
    HOME("home"),
    LORA_EDIT("lora_edit"),
    SAVE_PAGE("save_page"),
}
