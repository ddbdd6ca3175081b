/*
 * Holds one bubble entry decoded from JSON, with bubble_id read into id; prompt may be absent or
 * null.
 */
package com.renvozo.picchi.business.main.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * presetId has no default, so with default Json settings preset_id must be present, though its
 * value may be null.
 */
@Serializable
data class HomeBubbleItem(
    @SerialName("bubble_id")
    val id: String = "",
    @SerialName("title")
    val title: String = "",
    @SerialName("prompt")
    val prompt: String? = null,
    @SerialName("preset_id")
    val presetId: String?,
    @SerialName("type")
    val type: String = "",
)
