package com.renvozo.webview.protocol

import appinfo.AppVersionProvider
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName values are the JSON keys the page reads. The defaults, code 0 and an empty
 * message, form the plain success reply.
 */
data class ResponseMeta(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("message")
    val message: String? = "",
    @SerializedName("params")
    var params: Any? = null,
    @SerializedName("appVersion")
    val appVersion: String = AppVersionProvider.getVersion(),
    @SerializedName("webviewVersion")
    val webViewVersion: String = "5.6.1"
) {
    /**
     * The form most commands call: the request echoed back, the code, a flags word that is not
     * read, and the message.
     */
    constructor(request: Any?, code: Int, flags: Int = 0, message: String? = "") : this(code, message, request)

    constructor(request: Any?, code: Int, message: String?) : this(code, message, request)

    /** A success reply that echoes the request. */
    constructor(request: Any?) : this(0, "", request)

    override fun toString(): String {
        return "Meta(code=$code, message=$message, params=$params, appVersion=$appVersion, webViewVersion=$webViewVersion)"
    }
}
