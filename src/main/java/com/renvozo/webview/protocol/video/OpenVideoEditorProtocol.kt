/*
 * Handles a web page's request to edit a local video. The JSON parameters are parsed and
 * range-checked, the source file is located and its duration is read. Then either the original
 * file is returned directly or the work goes to appCommandScriptListener.transcodeVideo. The
 * editor's outcome returns through handleEditorResult, which either shows an
 * ActivityResultFragment that later calls onResult or calls onResult at once. Every reply reaches
 * the page as a JsCallback keyed by getHandlerCode.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.fragment.ActivityResultFragment
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.GsonUtils
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UnProguard
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OpenVideoEditorProtocol(activity: Activity, webView: CommonWebView, uri: Uri) :
    ProtocolScript(activity, webView, uri), ActivityResultFragment.ResultCallback {
    /**
     * Holds the validated request. It is assigned only after the duration range check passes, and
     * onResult reads it, so onResult must not run before a request has been accepted.
     */
    private lateinit var requestParams: RequestParams

    override fun execute(): Boolean {
        requestParams1(RequestCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    /**
     * Maps the editor activity's outcome to a reply. A cancel becomes 204 and a missing intent
     * becomes 400; otherwise the editor's own meta_code (0 when absent) and meta_message are
     * forwarded with the output path and its size.
     */
    override fun onResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_CANCELED) {
            sendResult(this, 204, "Edit Cancelled.", requestParams)
            return
        }
        if (data == null) {
            sendResult(this, 400, "intent is null.", requestParams)
            return
        }

        val innerCode = data.getIntExtra("meta_code", 0)
        val innerMessage = data.getStringExtra("meta_message")
        val videoPath = data.getStringExtra("video_editor_result")
        // An absent or empty result path yields an empty map, so the page gets the editor's code
        // with no file data.
        val resultMap: Map<String, Any?> = if (videoPath.isNullOrEmpty()) {
            mapOf()
        } else {
            mapOf(
                "tempFilePath" to videoPath,
                "size" to File(videoPath).length()
            )
        }
        evaluateJavascript(
            JsCallback(
                getHandlerCode(),
                ResponseMeta(requestParams, innerCode, 24, innerMessage),
                resultMap
            )
        )
    }

    inner class RequestCallback : JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(params: RequestParams) {
            // Requires 0 < minDuration <= maxDuration. For example, min 5 with max 3, or min 0, is
            // rejected with 422 before anything is stored.
            if (!(params.minDuration > 0 && params.minDuration <= params.maxDuration)) {
                sendResult(this@OpenVideoEditorProtocol, 422, "Invalid Parameter Value.", params)
                return
            }
            this@OpenVideoEditorProtocol.requestParams = params

            val webView = webView
            val activity = activity
            // Without a live web view or a FragmentActivity, which handleEditorResult later casts
            // to, the request ends silently with no reply.
            if (webView == null || activity !is FragmentActivity) {
                return
            }
            val scope = webView.getViewScope()
            scope.launch {
                val filePath = params.src
                if (filePath.isNullOrEmpty()) {
                    appCommandScriptListener.transcodeVideo(
                        activity,
                        filePath,
                        params.minDuration,
                        params.maxDuration,
                        params.forced,
                        OpenVideoEditorInvoker(this@OpenVideoEditorProtocol, activity)
                    )
                    return@launch
                }

                val fileExists = when {
                    filePath.startsWith("content://") -> {
                        getFileSize(activity, filePath) > 0
                    }
                    filePath.startsWith("file://") -> {
                        val uri = Uri.parse(filePath)
                        File(uri.path.orEmpty()).exists()
                    }
                    else -> {
                        File(filePath).exists()
                    }
                }
                if (!fileExists) {
                    sendResult(this@OpenVideoEditorProtocol, 404, "File Not found.", params)
                    return@launch
                }

                val duration = withContext(Dispatchers.IO) {
                    videoScriptListener.getVideoDuration(webView.context, filePath)
                }
                // A video shorter than minDuration fails with 422, and the measured duration is
                // appended to the message.
                if (duration < params.minDuration) {
                    sendResult(this@OpenVideoEditorProtocol, 422, "Invalid Parameter Value. duration : $duration", params)
                    return@launch
                }

                // 非强制且时长未超出上限时直接返回原文件
                if (!params.forced && params.maxDuration > duration) {
                    // Reached only when forced is false and maxDuration is strictly greater than
                    // the duration. For example, forced false, max 60 and duration 30 returns the
                    // source unchanged, while a duration of exactly 60 still goes to transcoding.
                    evaluateJavascript(
                        JsCallback(
                            getHandlerCode(),
                            ResponseMeta(params, 0, 24, ""),
                            mapOf(
                                "tempFilePath" to filePath,
                                "size" to getFileSize(activity, filePath)
                            )
                        )
                    )
                    return@launch
                }

                appCommandScriptListener.transcodeVideo(
                    activity,
                    filePath,
                    params.minDuration,
                    params.maxDuration,
                    params.forced,
                    OpenVideoEditorInvoker(this@OpenVideoEditorProtocol, activity)
                )
            }
        }

        /**
         * Parses the raw JSON itself. A Gson exception is logged and, like a null result, answered
         * with 422 carrying the raw string as data; otherwise the parsed object goes through
         * onReceiveValue's checks.
         */
        override fun notify(jsonString: String) {
            var params: RequestParams? = null
            try {
                params = GsonUtils.getGson().fromJson(jsonString, RequestParams::class.java)
            } catch (e: Exception) {
                Logger.error("CommonWebView", e.toString(), e)
            }
            if (params == null) {
                sendResult(
                    this@OpenVideoEditorProtocol,
                    422,
                    "Invalid Parameter Value.",
                    jsonString
                )
                return
            }
            onReceiveValue(params)
        }
    }

    class RequestParams : UnProguard {
        /**
         * 本地视频地址
         */
        @SerializedName("src")
        var src: String? = null

        @SerializedName("minDuration")
        var minDuration = 1f

        /**
         * Integer.MAX_VALUE as a float leaves the upper bound effectively unlimited when the page
         * omits maxDuration.
         */
        @SerializedName("maxDuration")
        var maxDuration = Integer.MAX_VALUE.toFloat()

        /**
         * 默认为true，是否强制打开视频编辑
         */
        @SerializedName("forced")
        var forced = true
    }

    companion object {

        /**
         * Sends a status reply with an empty result map; data is either the parsed params or the
         * raw JSON string.
         */
        fun sendResult(protocol: OpenVideoEditorProtocol, code: Int, message: String?, data: Any) {
            protocol.evaluateJavascript(
                JsCallback(
                    protocol.getHandlerCode(),
                    ResponseMeta(data, code, 24, message),
                    mapOf<String, Any>()
                )
            )
        }

        fun getFileSize(activity: Activity, filePath: String): Long {
            if (!filePath.startsWith("content://") && !filePath.startsWith("file://")) {
                return File(filePath).length()
            }

            var length: Long = 0
            var pfd: ParcelFileDescriptor? = null
            try {
                val uri = Uri.parse(filePath)
                pfd = activity.contentResolver.openFileDescriptor(uri, "r")
                if (pfd != null) {
                    length = pfd.statSize
                }
            } catch (e: Exception) {
                // 无法读取时返回0
            } finally {
                try {
                    pfd?.close()
                } catch (e: Exception) {
                }
            }
            return length
        }

        @JvmStatic
        fun handleEditorResult(
            protocol: OpenVideoEditorProtocol,
            activity: Activity, editorIntent: Intent?, originIntent: Intent?
        ) {
            // A non-null editor intent is launched through ActivityResultFragment with this
            // protocol as its ResultCallback, so the result later arrives in onResult. Otherwise
            // originIntent is treated as an immediate RESULT_OK.
            if (editorIntent != null) {
                val resultFragment = ActivityResultFragment(editorIntent, protocol)
                resultFragment.showFragment(activity as FragmentActivity)
            } else {
                protocol.onResult(Activity.RESULT_OK, originIntent)
            }
        }
    }
}
