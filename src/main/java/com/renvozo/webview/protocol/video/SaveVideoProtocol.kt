/*
 * Saves a video named by the page to device storage. With storage permission already granted, it
 * saves at once. Otherwise each request is queued as a SavePermissionCallback on the web view's
 * extra data, and only the first one while isSaving is false starts a permission request through
 * mCommandScriptListener. saveVideo downloads network URLs, copies existing local files, and
 * rejects anything else. Success and failure of the download or copy reach the page through
 * saveCallback.
 */
package com.renvozo.webview.protocol.video

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.webViewExtraData
import com.renvozo.webview.download.MTWebViewDownloadManager
import com.renvozo.webview.fragment.WebViewPermissionBean
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UnProguard

class SaveVideoProtocol(activity: Activity, webView: CommonWebView?, uri: Uri) : ProtocolScript(
    activity, webView, uri
) {
    override fun execute(): Boolean {
        // Returns true as soon as parsing is requested; the reply comes later, either from
        // saveVideo or after the permission result.
        requestParams1(VideoSaveRequestCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    inner class VideoSaveRequestCallback : JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(model: RequestParams) {
            val webView = webView
            if (webView != null) {
                // The activity must be a FragmentActivity or null; the nullable cast lets a null
                // activity reach the check below.
                val activity = activity as FragmentActivity?
                if (activity != null) {
                    if (Logger.hasStoragePermission(activity)) {
                        saveVideo(webView, model)
                    } else {
                        // Queue the request; only the first pending one asks for the permission.
                        val webViewExtraData = webView.webViewExtraData
                        // webViewExtraData must be non-null here, or the !! throws. Each request
                        // made while permission is missing adds one more item to the queue.
                        webViewExtraData!!.videoItems.add(SavePermissionCallback(model))
                        if (!webViewExtraData.isSaving) {
                            webViewExtraData.isSaving = true
                            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            val permission = webView.getPermission(*permissions)
                            // The callback receives the shared extra data, which holds both the
                            // queue and the isSaving flag.
                            val saveCallback = SaveVideoPermissionCallback(webViewExtraData, activity)
                            mCommandScriptListener.requestPermissions(activity, permission, saveCallback)
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds one queued request until the permission result arrives. Only grantResults[0] is
     * checked, so [GRANTED, DENIED] still saves and an empty array counts as denied. If the web
     * view is gone by then, it returns without replying.
     */
    inner class SavePermissionCallback(val model: RequestParams) {
        fun onPermissionResult(permissions: List<WebViewPermissionBean>, grantResults: IntArray) {
            val webView = webView ?: return
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveVideo(webView, model)
            } else {
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(model, 403, 24, "permission denied")
                    )
                )
            }
        }

    }

    // Reports the save result to the page; the path goes under "path" whatever the code.
    private val saveCallback = { code: Int, message: String, path: String ->
        evaluateJavascript(JsCallback(handlerCode, ResponseMeta(code, message), mapOf("path" to path)))
    }

    private fun saveVideo(webView: CommonWebView, params: RequestParams) {
        // Network URLs are checked first, so an http(s) src is always downloaded. Only the copy
        // branch passes mimeType; the download branch does not. A src that is neither a network
        // URL nor an existing file gets a 500 reply.
        if (URLUtil.isNetworkUrl(params.src)) {
            MTWebViewDownloadManager.downloadFile(
                webView.context, params.src, false,
                saveCallback,
            )
        } else if (Logger.isFileExist(webView.context, params.src)) {
            MTWebViewDownloadManager.startCopy(
                webView.context, params.src, params.mimeType, false,
                saveCallback,
            )
        } else {
            evaluateJavascript(
                JsCallback(
                    handlerCode,
                    ResponseMeta(params, 500, 24, "invalid url ")
                )
            )
        }
    }

    /**
     * Parsed from the page's JSON. The defaults apply to fields the JSON leaves out, so mimeType
     * is "video/mp4" unless the page sets it.
     */
    class RequestParams : UnProguard {
        @SerializedName("src")
        var src: String = ""

        @SerializedName("mimeType")
        var mimeType: String = "video/mp4"
    }
}
