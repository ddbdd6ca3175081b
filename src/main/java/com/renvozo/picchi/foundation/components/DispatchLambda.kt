/*
 * Holds a single-line alert button label and a callback object that reports a video save result to
 * the web page. The callback wraps the code and message as ResponseMeta and the file path under
 * the key "path". It then sends them through SaveVideoProtocol, addressed by the protocol's
 * handler code.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.video.SaveVideoProtocol

// Single-line centered label of an alert button
@Composable
private fun RowScope.ButtonLabel(btnInfo: AlertInfo.BtnInfo) {
    // With TextOverflow.Visible and maxLines 1, a label wider than its slot is not ellipsized and
    // may draw outside its bounds.
    Text(
        text = btnInfo.text,
        color = btnInfo.textColor,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Visible,
        maxLines = 1,
        style = btnInfo.textFont,
    )
}

// Reports the result of saving a video back to the web page
private class DispatchLambda(
    private val protocol: SaveVideoProtocol,
) : Function3<Int, String, String, Unit> {
    override fun invoke(code: Int, message: String, filePath: String) {
        // getHandlerCode is read on every invoke, so the result goes to whatever handler the
        // protocol holds at that moment.
        protocol.evaluateJavascript(
            JsCallback(
                protocol.getHandlerCode(),
                ResponseMeta(code, message),
                mapOf(
                    "path" to filePath
                )
            )
        )
    }
}
