/*
 * Models one message record exchanged as JSON through kotlinx.serialization, with each snake_case
 * key mapped to a Kotlin property and the nested extras, input and output kept as raw JsonElement
 * trees for callers to interpret. As an immutable data class, its equality, hashing and copy cover
 * every primary-constructor property, and a secondary constructor builds a record from six of
 * them.
 */
package com.renvozo.picchi.businessv2.main.message

import com.renvozo.picchi.foundation.http.OrderInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only id has no default, so decoding JSON without "id" fails, while every other missing key falls
 * back to its default. The businessCode property is read from and written to the "business_code" key.
 */
@Serializable
data class MessageItem(
    @SerialName("id")
    val id: String,
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("status")
    val status: String? = null,
    @SerialName("conversation_id")
    val conversationId: String = "",
    @SerialName("extras")
    val extras: JsonElement? = null,
    @SerialName("has_deferred_debt")
    val hasDeferredDebt: Boolean? = null,
    @SerialName("input")
    val input: JsonElement? = null,
    @SerialName("output")
    val output: JsonElement? = null,
    @SerialName("created_at")
    val createdAt: Long = 0,
    @SerialName("updated_at")
    val updatedAt: Long = 0,
    @SerialName("type") //消息类型
    val type: Int = 0,

    @SerialName("business_code")
    val businessCode: Int? = null,

    @SerialName("order_info")
    val orderInfo: OrderInfo? = null,

    @SerialName("task_id")
    val taskId: String? = null,

    @SerialName("message_ext")
    val messageExt: MessageExt? = null,

    @SerialName("tool_names")
    val toolNames: List<String> = emptyList()
) {
    /**
     * Takes its six values in a different order from the primary constructor, with type first and
     * id third, and sets every other property to its declared default; for example MessageItem(1,
     * null, "a", "p", null, null) equals MessageItem(id = "a", projectId = "p", type = 1).
     */
    constructor(
        type: Int,
        hasDeferredDebt: Boolean?,
        id: String,
        projectId: String,
        status: String?,
        taskId: String?
    ) : this(
        id, projectId, status,
        extras = null,
        conversationId = "",
        createdAt = 0,
        updatedAt = 0,
        hasDeferredDebt = hasDeferredDebt,
        input = null,
        output = null,
        type = type,
        taskId = taskId,
        messageExt = null,
        businessCode = null,
        orderInfo = null,
        toolNames = emptyList()
    )
}
