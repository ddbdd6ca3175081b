/*
 * Holds one analytics message input for serialization, with @SerialName mapping snake_case JSON
 * keys onto these properties, while extras, width, height and prompt keep their own names. Only
 * extras has a default (null); mediaSize is nullable but must still be passed.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Analytics 消息数据
 */
@Serializable
data class CreateAnalyticsMessageInput(
    @SerialName("current_message_id") val currentMessageId: String,
    @SerialName("message_ids") val messageIds: List<String>,
    @SerialName("asset_id") val assetId: String,
    @SerialName("message_id") val messageId: String,
    @SerialName("url") val url: String,
    @SerialName("conversation_id") val conversationId: String,
    val extras: JsonObject? = null,
    val width: Int,
    val height: Int,
    @SerialName("size") val mediaSize: Int?,
    val prompt: String
){
    /**
     * The empty companion object gives companion extension functions a receiver to attach to.
     */
    companion object
}
