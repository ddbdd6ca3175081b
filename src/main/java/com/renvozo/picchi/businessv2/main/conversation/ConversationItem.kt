/*
 * Models one conversation for JSON exchange, mapping snake_case keys onto properties; only
 * project_id lacks a default, so it alone must be present when decoding.
 */
package com.renvozo.picchi.businessv2.main.conversation

import com.renvozo.picchi.businessv2.model.ConversationType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent id and timestamps decode to null; absent type becomes IMAGE.
 */
@Serializable
data class ConversationItem(
    val id: String? = null,
    @SerialName("project_id")
    val projectId: String,
    val type: ConversationType = ConversationType.IMAGE,
    @SerialName("current_message_id")
    val currentMessageId: String = "",
    @SerialName("created_at")
    val createdAt: Long? = null,
    @SerialName("updated_at")
    val updatedAt: Long? = null,
    @SerialName("edited_at")
    val editedAt: Long? = null,
    @SerialName("message_ids")
    val messageIds: List<String> = emptyList(),
)
