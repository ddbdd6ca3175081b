/*
 * Holds one layer-flow message input as a kotlinx.serialization data class. It maps camelCase
 * properties to snake_case JSON keys, and keeps intent_list as a raw JsonElement of any shape.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateLayerFlowMessageInput(
    @SerialName("current_message_id")
    val currentMessageId: String,
    @SerialName("message_ids")
    val messageIds: List<String>,
    @SerialName("asset_id")
    val assetId: String,
    @SerialName("message_id")
    val messageId: String,
    val url: String,
    @SerialName("conversation_id")
    val conversationId: String,
    @SerialName("intent_list")
    val intentList: JsonElement,
    @SerialName("task_id")
    val taskId: String,
) {
    /**
     * An empty companion lets extension functions be declared on
     * CreateLayerFlowMessageInput.Companion.
     */
    companion object
}
