/*
 * Wraps a batch of message updates, defaulting to an empty list.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.Serializable

/**
 * 批量更新消息请求
 */
@Serializable
data class UpdateMessagesReq(
    val messages: List<UpdateMessageItem> = emptyList()
){
    companion object
}
