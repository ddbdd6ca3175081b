/*
 * Saves an image named by a page to device storage, taking src from the JSON params.
 * SaveRequestHandler rejects an empty src, then runs saveImage at once when storage permission is
 * held. Otherwise it queues a PermissionResultHandler on the web view's extra data and asks for
 * WRITE_EXTERNAL_STORAGE, so later requests wait on the same prompt. saveImage picks a route by
 * the shape of src: data URL, local file path or network URL. Each route hands a SaveImageCallback
 * to MTWebViewDownloadManager.
 */
package com.renvozo.webview.protocol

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
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UnProguard
import java.io.File

class SaveImageProtocol(
    activity: Activity?,
    view: CommonWebView?,
    uri: Uri?
) : ProtocolScript(activity, view, uri) {

    companion object {
        /**
         * Only error replies are sent from here; the result of the actual save is left to the
         * SaveImageCallback passed to the download manager.
         */
        private fun saveImage(protocol: SaveImageProtocol, params: RequestParams) {
            if (params.src.startsWith("data:")) {
                val commonWebView = protocol.webView ?: return
                // length of the "data:" prefix
                val start = 5
                // For data:image/png;base64,iVBOR the mime type is the text from index 5 up to the
                // first semicolon, here image/png, and the payload is everything after the first
                // comma; a src like data:,abc has no semicolon and is rejected.
                val semIndex = params.src.indexOf(";")
                if (semIndex == -1) {
                    protocol.evaluateJavascript(
                        protocol.getHandlerCode().let {
                            val callback = ResponseMeta(
                                params, 500, 24, "invalid parameter"
                            )
                            JsCallback(it, callback)
                        })
                    return
                }
                val mimeType = params.src.substring(start, semIndex)
                val colIndex = params.src.indexOf(",")
                if (colIndex == -1) {
                    protocol.evaluateJavascript(
                        protocol.getHandlerCode().let {
                            val callback = ResponseMeta(
                                params, 500, 24, "invalid parameter"
                            )
                            JsCallback(it, callback)
                        })
                    return
                }
                val base64 = params.src.substring(colIndex + 1)
                val context = commonWebView.context
                MTWebViewDownloadManager.saveBase64(context, base64, mimeType, SaveImageCallback(protocol))
            } else {
                // A src that is not a network URL is taken as a file path: an existing file is
                // copied, and anything else gets an invalid url reply and stops.
                if (!URLUtil.isNetworkUrl(params.src)) {
                    if (File(params.src).exists()) {
                        MTWebViewDownloadManager.startCopy(
                            protocol.webView.context,
                            params.src,
                            "",
                            true,
                            SaveImageCallback(protocol)
                        )
                    } else {
                        protocol.evaluateJavascript(
                            protocol.getHandlerCode().let {
                                val callback =
                                    ResponseMeta(params, 500, 24, "invalid url ")
                                JsCallback(it, callback)
                            }
                        )
                    }
                    return
                }

                val commonWebView = protocol.webView ?: return
                val context = commonWebView.context

                // Sources that URLUtil.isNetworkUrl accepts, meaning http and https, are
                // downloaded instead.
                MTWebViewDownloadManager.downloadFile(
                    context,
                    params.src,
                    true,
                    SaveImageCallback(protocol)
                )
            }
        }

        /**
         * Lets the companion reach the protocol's command script listener for the permission
         * request.
         */
        private fun getCommandScriptListener(protocol: SaveImageProtocol) = protocol.mCommandScriptListener
    }

    override fun execute(): Boolean {
        requestParams1(SaveRequestHandler())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    inner class SaveRequestHandler : JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(data: RequestParams) {
            data as RequestParams

            // An empty src is answered with an error before any permission work.
            if (data.src.length == 0) {
                evaluateJavascript(
                    getHandlerCode().let {
                        val callback = ResponseMeta(data, 500, 24, "invalid parameter")
                        JsCallback(it, callback)
                    }
                )

                return
            }

            val activity = activity
            // Without a FragmentActivity the request ends with no reply to the page.
            if (activity == null || activity !is FragmentActivity) {
                return
            }
            val webView = webView ?: return
            if (Logger.hasStoragePermission(activity)) {
                saveImage(this@SaveImageProtocol, data)
            } else {
                // queued until the pending permission request is answered
                val extraData = webView.webViewExtraData
                // Every waiting request is added to the queue, but only the first one while
                // isSaving is false starts a permission prompt; the rest rely on that prompt's
                // PermissionResultCallback.
                extraData.imageItems.add(PermissionResultHandler(data))
                if (!extraData.isSaving) {
                    extraData.isSaving = true
                    val permissions = webView.getPermission(
                        *arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    )
                    val callback = PermissionResultCallback(extraData, activity)
                    getCommandScriptListener(this@SaveImageProtocol).requestPermissions(
                        activity,
                        permissions,
                        callback
                    )
                }
            }
        }
    }

    /**
     * Carries one queued request's params until the permission answer arrives.
     */
    inner class PermissionResultHandler(private val params: RequestParams) {
        fun onRequestPermissionsResult(
            permissions: List<WebViewPermissionBean>,
            grantResults: IntArray
        ) {
            // Only the first grant result is checked; an empty array, as from an interrupted
            // prompt, counts as denied and gets a 403 reply.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage(this@SaveImageProtocol, params)
            } else {
                evaluateJavascript(getHandlerCode().let {
                    val callback =
                        ResponseMeta(params, 403, 24, "permission denied")
                    JsCallback(it, callback)
                })
            }
        }
    }

    /**
     * src may be a data URL, a local path or a network URL; it defaults to empty, which the
     * handler rejects.
     */
    class RequestParams : UnProguard {
        @SerializedName("src")
        var src: String = ""
    }
}
