package com.renvozo.webview.protocol

import appinfo.AppVersionProvider
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName values are the JSON keys the page reads. The defaults, code 0 and an empty
 * message, form the plain success reply.
 */
internal data class ResponseMeta(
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
    override fun toString(): String {
        return "Meta(code=$code, message=$message, params=$params, appVersion=$appVersion, webViewVersion=$webViewVersion)"
    }
}
