package effectlist.cells

import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.SaveImageProtocol

// Reports the result of a save-image request back to the web page, with the saved file path.
class SaveImageCallback(private val protocol: SaveImageProtocol) : (Int, String, String) -> Unit {
    /**
     * The handler code matches this reply to the page's pending request, and the saved path is
     * sent under "path".
     */
    override fun invoke(code: Int, message: String, filePath: String) {
        val handlerCode = protocol.handlerCode
        val meta = ResponseMeta(code, message)
        val params = mapOf("path" to filePath)
        protocol.evaluateJavascript(JsCallback(handlerCode, meta, params))
    }
}
