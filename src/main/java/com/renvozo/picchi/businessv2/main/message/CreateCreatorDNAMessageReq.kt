package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 创建用户消息的请求体
 */
@Serializable
internal data class CreateCreatorDNAMessageReq(
    @SerialName("project_id")
    val projectId: String,
    @SerialName("inputs")
    val inputs: List<CreateCreatorDNAMessageInput>,
    @SerialName("title")
    val title: String? = null,
    @SerialName("ab_code")
    val abCode: Int? = null,
)
