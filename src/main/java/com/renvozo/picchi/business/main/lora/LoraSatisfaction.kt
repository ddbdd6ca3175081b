/*
 * Satisfaction ratings tied to integer codes, with a lookup from a code.
 */
package com.renvozo.picchi.business.main.lora

import app.serializers.LoraSatisfactionSerializer
import kotlinx.serialization.Serializable

// 满意度状态
@Serializable(with = LoraSatisfactionSerializer::class)
enum class LoraSatisfaction(val value: Int) {
    NOT_RATED(-1),
    DISSATISFIED(0),
    SATISFIED(1);

    companion object {
        fun fromValue(v: Int): LoraSatisfaction {
            // Codes that match no entry, for example 2, fall back to NOT_RATED.
            return entries.firstOrNull { it.value == v } ?: NOT_RATED
        }
    }
}
