package com.renvozo.picchi.business.main.lora

// 申诉状态
enum class LoraAppealStatus(val value: String) {
    NONE("none"),
    PENDING("pending"),
    APPROVED("approved"),
    REJECTED("rejected");

    companion object {
        fun fromValue(v: String): LoraAppealStatus {
            // Unmatched strings map to NONE, and matching is case-sensitive.
            return entries.firstOrNull { it.value == v } ?: NONE
        }
    }
}
