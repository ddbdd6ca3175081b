/*
 * Receives the outcome of a multi-image pick and passes it on to ChooseImageProtocol. An intent is
 * launched through a result fragment, and a URI list is wrapped as clip data and passed to
 * onResult as a success. When there is neither, a 403 "not support" reply with an empty tempFiles
 * list goes to the page.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.fragment.ActivityResultFragment

internal class ChooseImageResultCallback(private val protocol: ChooseImageProtocol, private val fragmentActivity: FragmentActivity) :
    Function2<Intent?, List<Uri>?, Unit> {

    override fun invoke(intent: Intent?, uriList: List<Uri>?) {
        if (intent != null) {
            ActivityResultFragment(intent, protocol).showFragment(fragmentActivity)
        } else {
            if (uriList != null) {
                val data = Intent()
                var clipData: ClipData? = null
                // The first URI creates the ClipData with an image MIME type and each later URI is
                // appended, so three URIs give one clip with three items. An empty list leaves
                // clipData null.
                uriList.forEachIndexed { index, uri ->
                    if (index == 0) {
                        clipData = ClipData("", arrayOf("image/*"), ClipData.Item(uri))
                    } else {
                        clipData?.addItem(ClipData.Item(uri))
                    }
                }
                data.clipData = clipData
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
