/*
 * Reports how the red-packet popup ended back to the calling page, sending the same ResponseMeta
 * each time with a map whose single "type" entry names the cause. A timeout gives "auto", opening
 * gives "icon" and closing gives "button", so the page tells the three apart by that value alone.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.mtsubxml.widget.RedPacketDialog
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

class SurpriseGiftPopupCallback(
    val script: TalneNixShowSurpriseGiftPopupScript,
    val model: TalneNixShowSurpriseGiftPopupScript.Model
) : RedPacketDialog.RedPacketCallback {
    override fun onTimeout() {
        val returns = HashMap<String, String>(8)
        returns["type"] = "auto"
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0, 27, null),
                returns
            )
        )
    }

    override fun onOpened() {
        val returns = HashMap<String, String>(8)
        returns["type"] = "icon"
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0, 27, null),
                returns
            )
        )
    }

    override fun onClose() {
        val returns = HashMap<String, String>(8)
        returns["type"] = "button"
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0, 27, null),
                returns
            )
        )
    }
}
