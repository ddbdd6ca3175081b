package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import app.storage.StreamUtils
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard
import java.io.FileInputStream
import java.util.HashMap

class PreviewImageProtocol(
    activity: Activity?,
    view: CommonWebView?,
    uri: Uri?
) : ProtocolScript(activity, view, uri) {

    override fun execute(): Boolean {
        // Basic mode returns before requestParams1, so the page gets the 401001 reply whatever it
        // sent.
        if (CommonWebView.isBasicMode()) {
            val response = getHandlerCode().let {
                val callback =
                    ResponseMeta(null, 401001, 28, "Disagree Privacy Policy")
                JsCallback(it, callback)
            }
            evaluateJavascript(response)
            return true
        }
        requestParams1(PreviewRequestHandler())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    inner class PreviewRequestHandler : JsonParamCallback<Data>(Data::class.java) {
        override fun onReceiveValue(data: Data) {
            data as Data

            val commonWebView = webView ?: return
            val context = commonWebView.context

            val path = data.path
            val imageStream = try {
                // Any path starting with content is read through the ContentResolver and anything
                // else is treated as a file path; an open failure ends with a 404 reply and no
                // preview URI.
                if (path.startsWith("content")) {
                    context.contentResolver.openInputStream(Uri.parse(path))
                } else {
                    FileInputStream(path)
                }
            } catch (e: Exception) {
                evaluateJavascript(ResponseMeta(data, 404, 24, "File Not Found"))
                return
            }
            // The stream is opened only to prove the source is readable, and it is closed straight
            // away.
            StreamUtils.closeQuietly(imageStream)

            val result = HashMap<String, String?>()

            val screenInfo = commonWebView.screenDisplayMetrics
            // Screen size is used only when both are 0, so width 0 with height 500 passes through
            // unchanged; for example, 0x0 on a 1080x2340 screen becomes width=1080 and
            // height=2340.
            if (data.width == 0 && data.height == 0) {
                data.width = screenInfo.widthPixels
                data.height = screenInfo.heightPixels
            }
            val customPath = Uri.Builder()
                .scheme("mt-hogger-preview")
                .encodedAuthority("image")
                .appendQueryParameter("file", data.path)
                .appendQueryParameter("width", data.width.toString())
                .appendQueryParameter("height", data.height.toString())
                .build().toString()
            result["path"] = customPath

            val response = getHandlerCode().let {
                val callback = ResponseMeta(data, 0, 27, null)
                JsCallback(it, callback, result)
            }
            evaluateJavascript(response)
        }
    }

    class Data : UnProguard {
        @SerializedName("src")
        var path: String = ""

        @SerializedName("width")
        var width: Int = 0

        @SerializedName("height")
        var height: Int = 0
    }
}
