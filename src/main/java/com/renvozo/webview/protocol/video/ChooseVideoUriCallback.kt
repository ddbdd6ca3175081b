/*
 * Handles the outcome of recording a video, given an Intent still to be launched, a file path, or
 * a content Uri, and checked in that order. An Intent is run through an ActivityResultFragment. A
 * non-empty path or the Uri is set as the data of a fresh Intent and passed to protocol.onResult
 * as RESULT_OK. With none of them, the page gets a "not support" reply with an empty tempFiles
 * list.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.fragment.ActivityResultFragment
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import java.io.File

internal class ChooseVideoUriCallback(private val protocol: ChooseVideoProtocol, private val activity: FragmentActivity) :
    Function3<Intent?, String?, Uri?, Unit> {
    override fun invoke(intent: Intent?, videoPath: String?, videoUri: Uri?) {
        if (intent != null) {
            // These protocol fields are set before the fragment is shown, so they are already in
            // place when its result reaches the protocol. cameraUri keeps its old value when the
            // path is empty.
            protocol.excludedUri = videoUri
            if (!TextUtils.isEmpty(videoPath)) {
                protocol.cameraUri = Uri.fromFile(File(videoPath))
            }
            val fragment = ActivityResultFragment(intent, protocol)
            fragment.showFragment(activity)
        } else if (!TextUtils.isEmpty(videoPath)) {
            val data = Intent()
            data.data = Uri.fromFile(File(videoPath))
            protocol.onResult(Activity.RESULT_OK, data)
        } else if (videoUri != null) {
            val data = Intent()
            data.data = videoUri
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
