/*
 * Bundles a list of analytics message inputs with a project id into one create request; title and
 * extras default to null.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 创建 Analytics 消息请求
 */
@Serializable
data class CreateAnalyticsMessageReq(
    val inputs: List<CreateAnalyticsMessageInput>,
    @SerialName("project_id") val projectId: String,
    val title: String? = null,
    val extras: JsonObject? = null
){
    /**
     * The empty companion object gives companion extensions a receiver.
     */
    companion object
}
