package com.renvozo.picchi.businessv2.main.message

import com.renvozo.picchi.businessv2.model.CommonUseFaceParam
import app.editmessage.VisualDetection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 创建用户消息的 input
 */
@Serializable
internal data class CreateCreatorDNAMessageInput(
    @SerialName("current_message_id")
    val currentMessageId: String,//消息id
    @SerialName("message_ids")
    val messageIds: List<String>,//同上
    @SerialName("message_id")
    val messageId: String,//消息id
    @SerialName("url")
    val url: String,//原资源
    @SerialName("conversation_id")
    val conversationId: String,//会话id
    @SerialName("resource_id")
    val resourceId: String,//素材id
    @SerialName("type")
    val type: Int,//resource_type
    @SerialName("has_deferred_debt")
    val hasDeferredDebt: Boolean = false,//是否将欠费记录到延迟队列
    @SerialName("input_visual_detection")
    val inputVisualDetection: VisualDetection? = null,//前置视觉校验结果
    @SerialName("faces")
    val faces: List<CommonUseFaceParam> = emptyList(), //人物信息
    @SerialName("face_index")
    val faceIndex: List<Int> = emptyList(), //人物索引
)
