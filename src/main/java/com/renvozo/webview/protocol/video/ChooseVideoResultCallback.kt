/*
 * Handles the outcome of picking videos from the gallery, given either an Intent still to be
 * launched or a list of Uris already chosen. An Intent is run through an ActivityResultFragment,
 * which reports back to the protocol. Uris are packed into one ClipData on a fresh Intent and
 * passed to protocol.onResult as RESULT_OK. With neither, the page gets a "not support" reply and
 * an empty tempFiles list.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.fragment.ActivityResultFragment
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

internal class ChooseVideoResultCallback(private val protocol: ChooseVideoProtocol, private val activity: FragmentActivity) :
    Function2<Intent?, List<Uri>?, Unit> {
    override fun invoke(intent: Intent?, uris: List<Uri>?) {
        // The Intent wins when both arguments are non-null, so any Uris are then ignored.
        if (intent != null) {
            val fragment = ActivityResultFragment(intent, protocol)
            fragment.showFragment(activity)
        } else if (uris != null) {
            val data = Intent()
            var clipData: ClipData? = null
            var isFirst = true
            for (uri in uris) {
                if (isFirst) {
                    isFirst = false
                    clipData = ClipData("", arrayOf("video/*"), ClipData.Item(uri))
                } else if (clipData != null) {
                    clipData.addItem(ClipData.Item(uri))
                }
            }
            data.clipData = clipData
            protocol.onResult(Activity.RESULT_OK, data)
        } else {
            val result = ResponseMeta(
                protocol.videoChooserParams, 403, 24,
                "not support"
            )
            val resultInfo = HashMap<String, Any?>()
            resultInfo["tempFiles"] = emptyList<Uri>()
            protocol.evaluateJavascript(JsCallback(protocol.handlerCode, result, resultInfo))
        }
    }
}
