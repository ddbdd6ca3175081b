/*
 * Lists conversation forms, each keeping one lowercase string for both serialization and lookup.
 */
package com.renvozo.picchi.businessv2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 会话形态
 */
@Serializable
enum class ConversationType(val value: String) {
    @SerialName("image")
    IMAGE("image"),

    @SerialName("live_photo")
    LIVE_PHOTO("live_photo");

    companion object {
        /**
         * A null or unrecognized value falls back to IMAGE.
         */
        fun fromValue(value: String?): ConversationType = values().firstOrNull { it.value == value } ?: IMAGE
    }
}
