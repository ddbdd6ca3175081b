/*
 * Models the JSON body for creating an agent edit message, mapping each Kotlin property to a
 * snake_case key through @SerialName. The primary constructor holds every field. The secondary
 * constructor passes its arguments to the primary one and puts null into the file id, faces and
 * use_color slots, in that order. Face data can be carried in two places: the top-level faces list
 * and the faces list inside presetParams.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Properties with no default, such as the ids, url, conversation id and intentList, must be
 * present when decoding. intentList stays a raw JsonElement, so its shape is not checked here.
 * Whether defaulted fields such as the empty taskId are written out depends on the Json instance's
 * encodeDefaults setting.
 */
@Serializable data class CreateAgentEditMessageInput(
    @SerialName("current_message_id") val currentMessageId: String,
    @SerialName("message_ids") val messageIds: List<String>,
    @SerialName("asset_id") val assetId: String,
    @SerialName("message_id") val messageId: String,
    @SerialName("url") val url: String,
    @SerialName("conversation_id") val conversationId: String,
    @SerialName("task_id") val taskId: String = "",
    @SerialName("prompt") val prompt: String? = null,
    @SerialName("intent_list") val intentList: JsonElement,
    @SerialName("use_lora") val useLora: Boolean = false,
    @SerialName("file_id") val fileId: Long? = null,
    @SerialName("faces") val faces: List<FaceParam>? = null,
    @SerialName("use_color") val useColor: Boolean? = null,
    @SerialName("preset_params") val presetParams: CreateAgentEditMessageInputPresetParams? = null,
    @SerialName("plan_task_id") val planTaskId: String? = null,
) {
    // Builds an input without file id, faces and colour settings.
    constructor(
        currentMessageId: String,
        messageIds: List<String>,
        assetId: String,
        messageId: String,
        url: String,
        conversationId: String,
        taskId: String,
        prompt: String?,
        intentList: JsonElement,
        useLora: Boolean,
        presetParams: CreateAgentEditMessageInputPresetParams?,
        planTaskId: String?,
    ) : this(
        currentMessageId,
        messageIds,
        assetId,
        messageId,
        url,
        conversationId,
        taskId,
        prompt,
        intentList,
        useLora,
        null,
        null,
        null,
        presetParams,
        planTaskId,
    )
}
