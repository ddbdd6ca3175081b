/*
 * Lets the page subscribe to progress reports for an upload task. The receiver parses the
 * parameters to get a task id. Under the UploadTaskManager lock it looks the id up first among the
 * registered callbacks and then in the cache. It attaches a listener that forwards each report to
 * the page, and an unknown id gets a 404 reply at once.
 */
package com.renvozo.webview.protocol.network

import android.app.Activity
import android.net.Uri

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard

class FileUploadObserverProtocol(activity: Activity?, view: CommonWebView?, uri: Uri) :
    ProtocolScript(activity, view, uri) {
    override fun execute(): Boolean {
        requestParams1(ObserveUploadReceiver())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    class RequestParams : UnProguard {
        @SerializedName("filePath")
        var filePath = ""
    }

    inner class ObserveUploadReceiver :
        JsonParamCallback<UploadFileParams>(
            UploadFileParams::class.java
        ) {
        override fun onReceiveValue(model: UploadFileParams) {
            val params = model
            // Answers the page on every report; the listener is done once the task failed or
            // returned its data.
            val callback: (ResponseMeta, Map<String, Any>) -> Boolean = { meta, map ->
                evaluateJavascript(JsCallback(handlerCode, meta, map))
                meta.code != 0 || map.containsKey("data")
            }
            synchronized(UploadTaskManager) {
                var taskCallback = UploadTaskManager.callbacksByTaskId[params.taskId]
                // hasTask is true only for a registered task; a cached task gets its last report
                // replayed, but its listener is not kept, since addListener stores it only when
                // active.
                val hasTask = taskCallback != null
                if (taskCallback == null) {
                    taskCallback = UploadTaskManager.callbackCache[params.taskId]
                }
                if (taskCallback != null) {
                    taskCallback.addListener(hasTask, UploadProgressListener(callback, params))
                } else {
                    val responseMeta = ResponseMeta(params, 404, 24, "Task Not Found")
                    // The lambda's Boolean result is ignored here, because this reply is sent only
                    // once.
                    callback(responseMeta, emptyMap<String, String>())
                }
            }
        }

    }
}
