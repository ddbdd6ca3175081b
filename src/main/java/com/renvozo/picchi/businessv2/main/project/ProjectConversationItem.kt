/*
 * Holds one project conversation as decoded with kotlinx.serialization, with snake_case keys
 * mapped onto the properties. Every field but id has a default, so input missing those keys still
 * decodes. Nothing checks that messageIds and messages agree.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.businessv2.main.message.MessageItem
import com.renvozo.picchi.businessv2.model.ConversationType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProjectConversationItem(
    val id: String,
    val type: ConversationType = ConversationType.IMAGE,
    @SerialName("current_message_id")
    val currentMessageId: String = "",
    @SerialName("created_at")
    val createdAt: Long? = null,
    @SerialName("updated_at")
    val updatedAt: Long? = null,
    @SerialName("edited_at")
    val deletedAt: Long? = null,
    @SerialName("message_ids")
    val messageIds: List<String> = emptyList(),
    val messages: List<MessageItem> = emptyList()
)
