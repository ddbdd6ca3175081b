package com.renvozo.picchi.business.main.lora

// LoRA 类型
enum class LoraType(val value: String) {
    PREMIUM("Premium"),
    FREE("Free"),
    TRIAL("Trial");

    companion object {
        fun fromValue(v: String): LoraType {
            // Unknown or differently cased strings fall back to FREE, not TRIAL.
            return entries.firstOrNull { it.value == v } ?: FREE
        }
    }
}
