package com.renvozo.picchi.foundation.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent code or message keys decode to 0 and an empty string.
 */
@Serializable
data class SimpleResponse(
    @SerialName("code")
    val code: Int = 0,
    @SerialName("message")
    val msg: String = ""
) {
    /** The server's message under the name the API objects read. */
    val message: String get() = msg
}
