/*
 * LoRA tiers keyed by capitalized strings, with a lookup from a string.
 */
package com.renvozo.picchi.business.main.lora

import app.serializers.LoraTypeSerializer
import kotlinx.serialization.Serializable

// LoRA 类型
@Serializable(with = LoraTypeSerializer::class)
enum class LoraType(val value: String) {
    PREMIUM("Premium"),
    FREE("Free"),
    TRIAL("Trial");

    companion object {
        fun fromValue(v: String): LoraType {
            // The match is case-sensitive, so "premium" or any unknown value yields FREE.
            return entries.firstOrNull { it.value == v } ?: FREE
        }
    }
}
