/*
 * Turns a save-image result code, message and file path into a reply to the page, with the path
 * under a "path" key.
 */
package com.renvozo.webview.protocol

class SaveImageCallback(val protocol: SaveImageProtocol) : Function3<Int, String, String, Unit> {
    override fun invoke(code: Int, message: String, filePath: String) {
        val meta = ResponseMeta(code, message)
        val data = mapOf("path" to filePath)
        val callback = JsCallback(protocol.handlerCode, meta, data)
        protocol.evaluateJavascript(callback)
    }
}
