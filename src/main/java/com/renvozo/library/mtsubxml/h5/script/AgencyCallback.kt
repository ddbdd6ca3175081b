/*
 * Passes a native agency request's result back to the page: onCallback evaluates a JavaScript
 * callback through the script's handler code with status 0 and a map of data, statusCode and
 * header.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.AgentData
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

/**
 * 直接从 native 请求结果
 */
class AgencyCallback(
    private val script: TalneNixRequestScript,
    private val model: TalneNixRequestScript.Model
) : TalneNix.AgencyRequestCallback {
    override fun onCallback(returnBody: AgentData?) {
        script.evaluateJavascript(
            JsCallback(script.handlerCode,
                ResponseMeta(model , 0),
                HashMap<String, Any?>().also { map ->
                    map["data"] = returnBody?.data
                    map["statusCode"] = returnBody?.statusCode
                    val headers = returnBody?.header
                    // Headers are copied by index into a name-to-value map; a repeated name keeps
                    // its last value, and null headers leave the header key out.
                    if (headers != null) {
                        HashMap<String, Any>().also { header ->
                            for (i: Int in 0 until headers.size) {
                                header.put(headers.name(i), headers.value(i))
                            }
                            map["header"] = header
                        }
                    }
                }
            )
        )
    }
}
