/*
 * Appeal states, each tied to a string value, with a lookup from that string.
 */
package com.renvozo.picchi.business.main.lora

import app.serializers.LoraAppealStatusSerializer
import kotlinx.serialization.Serializable

// 申诉状态
@Serializable(with = LoraAppealStatusSerializer::class)
enum class LoraAppealStatus(val value: String) {
    NONE("none"),
    PENDING("pending"),
    APPROVED("approved"),
    REJECTED("rejected");

    companion object {
        fun fromValue(v: String): LoraAppealStatus {
            // The match is exact and case-sensitive, so unknown input such as "Pending" yields
            // NONE.
            return entries.firstOrNull { it.value == v } ?: NONE
        }
    }
}
