package com.renvozo.picchi.business.main.lora

/**
 * The LoRA styles usable in an edit: the one currently selected (null when none is) and every
 * trained style that can be applied.
 */
data class ValidLoraData(
    val currentLoraSnapShot: LoraItemSnapshot?,
    val validLoraList: List<LoraItemSnapshot>,
)
