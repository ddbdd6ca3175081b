package com.renvozo.picchi.foundation.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommonResponse<T>(
    val code: Int = 0,
    @SerialName("message")
    val msg: String = "",
    @SerialName("data")
    val body: T? = null,
) {
    /** The server's message and payload under the names the API objects read. */
    val message: String get() = msg
    val data: T? get() = body
}
