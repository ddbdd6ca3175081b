/*
 * Pairs a project ID and a message ID with an extras value of any JSON shape for serialization.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * No field has a default, so every key is required when decoding.
 */
@Serializable
data class UpdateMessageExtrasItem(
    @SerialName("project_id")
    val projectId: String,
    @SerialName("message_id")
    val messageId: String,
    @SerialName("extras")
    val extras: JsonElement
)
