/*
 * Holds two separate pieces: a composable that renders a string state as padded white text, and a
 * three-argument callback that reports a save-image result back through SaveImageProtocol.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.SaveImageProtocol

@Composable
fun SameFaceResultText(result: MutableState<String>) {
    val text = result.value
    Text(
        text = text,
        modifier = Modifier.padding(16.dp),
        color = Color.White,
        fontSize = 14.sp,
        lineHeight = 20.sp
    )
}

/**
 * Called with a result code, a message and the saved path. It builds a JsCallback addressed by the
 * protocol's handler code, with the code and message as ResponseMeta and the path under the key
 * path, then has the same protocol evaluate it.
 */
class SaveImageResultCallback(
    private val script: SaveImageProtocol
) : Function3<Int, String, String, Unit> {
    override fun invoke(code: Int, message: String, path: String) {
        val callbackName = script.getHandlerCode()
        val response = ResponseMeta(code = code, message = message)
        val params = mapOf<String, String>("path" to path)
        val callback = JsCallback(callbackName, response, params)
        script.evaluateJavascript(callback)
    }
}
