/*
 * Single-image counterpart of the list callback. An intent goes to a result fragment, and a URI
 * becomes the data of a success result. When there is neither, the page gets a 403 "not support"
 * reply with no temp files.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.fragment.ActivityResultFragment

class ChooseImageUriCallback(private val protocol: ChooseImageProtocol, private val fragmentActivity: FragmentActivity) :
    Function2<Intent?, Uri?, Unit> {

    override fun invoke(intent: Intent?, uri: Uri?) {
        // The URI is stored on the protocol before branching, so it is kept even when an intent is
        // launched, and a null URI is stored too.
        this.protocol.pendingUri = uri
        if (intent != null) {
            ActivityResultFragment(intent, protocol).showFragment(fragmentActivity)
        } else {
            if (uri != null) {
                val data = Intent()
                data.data = uri
                protocol.onResult(Activity.RESULT_OK, data)
            } else {
                val handlerCode = protocol.handlerCode
                val a = protocol.requestData
                val meta = ResponseMeta(403, "not support", a)
                val params = mapOf("tempFiles" to emptyList<Any>())
                val callback = JsCallback(handlerCode, meta, params)
                protocol.evaluateJavascript(callback)
            }
        }
    }
}
