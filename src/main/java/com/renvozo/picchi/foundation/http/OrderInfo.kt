/*
 * Holds a message token, rollback flag and order id decoded from snake_case JSON, with defaults so
 * absent keys still decode.
 */
package com.renvozo.picchi.foundation.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderInfo(
    @SerialName("message_token")
    val token: Int = 0,
    @SerialName("has_rolled_back")
    val isRollback: Boolean = false,
    @SerialName("order_id")
    val orderId: String = ""
)
