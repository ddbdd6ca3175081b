package com.renvozo.webview.protocol

import com.google.gson.annotations.SerializedName

/**
 * A script's reply to the page, posted as MTJs.postMessage(JSON) and read by the page's handler:
 * {"handler": handler, "data": {"meta": meta, "response": response}}.
 */
class JsCallback @JvmOverloads constructor(
    @SerializedName("handler")
    val handler: String?,
    meta: ResponseMeta,
    response: Any? = emptyMap<String, Any>()
) {
    @SerializedName("data")
    val data = Data(meta, response)

    class Data(
        @SerializedName("meta")
        val meta: ResponseMeta,
        @SerializedName("response")
        val response: Any?
    )
}
