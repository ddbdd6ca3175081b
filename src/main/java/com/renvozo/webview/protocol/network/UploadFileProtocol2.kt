/*
 * Handles the page's file upload request: execute rejects it in basic mode and otherwise hands the
 * parsed arguments to UploadFileCallback. The callback validates the file and moves its path from
 * the view's MediaFileStore set to the pending list. It then starts or joins an upload through
 * UploadTaskManager and replies to handlerCode with the taskId or an error code.
 */
package com.renvozo.webview.protocol.network

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.MediaFileStore
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.isPrivateAppFile
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UriUtils
import java.util.HashMap

class UploadFileProtocol2(activity: Activity?, view: CommonWebView?, uri: Uri?) : ProtocolScript(activity, view, uri) {
    /**
     * Returns false so the base class's interval handling is not asked for.
     */
    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        // In basic mode the reply is 401001 and no arguments are read; returning true still
        // reports the call as handled.
        if (CommonWebView.isBasicMode()) {
            val responseMeta = ResponseMeta(null, 401001, 28, "Disagree Privacy Policy")
            evaluateJavascript(JsCallback(handlerCode, responseMeta))
            return true
        }
        requestParams1(UploadFileCallback())
        return true
    }

    /**
     * Checks run in order, and the first failure replies and stops: an empty path gives 404, a
     * private app file 403, a zero size 404 and no extension 422.
     */
    internal inner class UploadFileCallback : JsonParamCallback<UploadFileParams>(UploadFileParams::class.java) {

        override fun onReceiveValue(model: UploadFileParams) {
            val params = model
            // Without a live WebView no reply is sent.
            val view = webView ?: return
            val filePath = params.filePath
            if (filePath.isNullOrEmpty()) {
                val responseMeta = ResponseMeta(null, 404, 28, "file not found!")
                evaluateJavascript(JsCallback(handlerCode, responseMeta, params))
                return
            }
            // Of the app's private files, only those in its cache folders may be read, as for uploadFile.
            if (!filePath.startsWith("content") && isPrivateAppFile(view.context, filePath)) {
                val responseMeta = ResponseMeta(null, 403, 28, "file not allowed")
                evaluateJavascript(JsCallback(handlerCode, responseMeta, params))
                return
            }

            // The measured size is stored on params so it goes with the upload task.
            val fileLength = Logger.getFileSize(view.context, filePath)
            params.fileLength = fileLength

            if (fileLength == 0L) {
                val responseMeta = ResponseMeta(null, 404, 28, "file not found!")
                evaluateJavascript(JsCallback(handlerCode, responseMeta, params))
                return
            }

            // An extension supplied by the page is kept; otherwise one is derived from the file,
            // and if that fails a tracking event records the URL, path, local path and, for
            // content URIs, the MIME type.
            if (params.extension.isEmpty()) {
                val extension = Logger.getFileExtension(view.context, filePath)
                if (!extension.isNullOrEmpty()) {
                    params.extension = extension
                } else {
                    try {
                        val mapDetail = HashMap<String, String>()
                        val webView = webView
                        mapDetail["current_url"] = webView?.url.orEmpty()
                        mapDetail["filePath"] = filePath
                        mapDetail["localPath"] = UriUtils.getPathFromUri(activity, Uri.parse(filePath))
                        if (filePath.startsWith("content")) {
                            val mineType = view.context.contentResolver.getType(Uri.parse(filePath))
                            if (mineType != null) {
                                mapDetail["mimeType"] = mineType
                            }
                        }
                        eventListener.trackEvent(0, 0, "WEB_VIEW_CREATE_UPLOAD_TASK_ERROR", mapDetail)
                    } catch (e: Exception) {
                        // 埋点失败时忽略
                    }
                }
            }
            if (params.extension.isEmpty()) {
                val responseMeta = ResponseMeta(null, 422, 28, "extension is empty")
                evaluateJavascript(JsCallback(handlerCode, responseMeta, params))
                return
            }
            // Under the MediaFileStore lock, the path moves to pendingFiles only if it was in this
            // view's set.
            synchronized(MediaFileStore) {
                val files = MediaFileStore.filesByView[view]
                if (files != null) {
                    if (files.remove(filePath)) {
                        MediaFileStore.pendingFiles.add(filePath)
                    }
                }
            }
            try {
                // startUpload may replace taskId with a new UUID, so the reply map is built after
                // it returns.
                UploadTaskManager.startUpload(params)
                val responseMeta = ResponseMeta(params, 0, 24, "")
                val map = mapOf("taskId" to params.taskId)
                evaluateJavascript(JsCallback(handlerCode, responseMeta, map))
            } catch (e: ProtocolException) {
                val responseMeta = ResponseMeta(params, e.code, 24, e.message)
                evaluateJavascript(JsCallback(handlerCode, responseMeta))
            } catch (e: Exception) {
                val responseMeta = ResponseMeta(params, 500, 24, e.toString())
                evaluateJavascript(JsCallback(handlerCode, responseMeta))
            }
        }
    }

}
