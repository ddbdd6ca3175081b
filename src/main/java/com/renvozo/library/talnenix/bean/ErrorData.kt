package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Failure of a request: the error code (server or SDK) and its message.
 */
data class ErrorData(
    @SerializedName("error_code")
    var error_code: String,
    @SerializedName("message")
    var message: String
) {
    /** Whether the pay flow had already finished when this error came (set by the pay handlers). */
    @Transient
    var isPayFinish: Boolean = false
}
