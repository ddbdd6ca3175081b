/*
 * Handles a page request to abort a file upload by task id. When CommonWebView.isBasicMode() is
 * true it answers at once with an error meta. Otherwise it parses the parameters and removes the
 * task's cached and registered callbacks. A removed callback is finished and detached from the
 * upload group under its file key. Once that group has no callbacks left, the group is removed and
 * the file upload provider cancels the upload. The page then gets either a not-found or a success
 * reply.
 */
package com.renvozo.webview.protocol.network

import android.app.Activity
import android.net.Uri

import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WebViewDelegates
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard

class AbortFileUploadProtocol(
    activity: Activity?,
    view: CommonWebView?,
    uri: Uri
) : ProtocolScript(activity, view, uri) {
    override fun execute(): Boolean {
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return if (CommonWebView.isBasicMode()) {
            val responseMeta = ResponseMeta(null,
                401001,
                28,
                "Disagree Privacy Policy") //未同意隐私协议
            evaluateJavascript(JsCallback(handlerCode, responseMeta))
            true
        } else {
            // Both branches return true; the reply to the page is sent later, by
            // AbortUploadReceiver.
            requestParams1(AbortUploadReceiver())
            true
        }
    }

    inner class AbortUploadReceiver : JsonParamCallback<UploadFileParams>(UploadFileParams::class.java) {
        override fun onReceiveValue(model: UploadFileParams) {
            val params = model
            // Holding the UploadTaskManager lock makes the lookups and removals across its maps
            // one step, so FileUploadObserverProtocol cannot attach to a task halfway through its
            // abort.
            val callback = synchronized(UploadTaskManager) {
                //先清除缓存的任务
                UploadTaskManager.callbackCache.remove(params.taskId)

                val callback = UploadTaskManager.callbacksByTaskId.remove(params.taskId)
                callback?.apply {
                    finish()
                    val uploadTasks = UploadTaskManager.uploadGroups
                    val uploadTask = uploadTasks[uploadFileParams.key]
                    if (uploadTask != null) {
                        // Removal and the emptiness check run under the upload task's own lock,
                        // which it holds while it walks its callbacks.
                        val empty = synchronized(uploadTask) {
                            uploadTask.callbacks.remove(this)
                            uploadTask.taskIds.remove(taskId)
                            uploadTask.callbacks.isEmpty()
                        }
                        // No callbacks left for this file, so the upload itself is dropped
                        if (empty) {
                            uploadTasks.remove(uploadFileParams.key)
                            WebViewDelegates.fileUploadProvider.cancelTask(
                                uploadFileParams.appKey,
                                uploadFileParams.filePath ?: ""
                            )
                        }
                    }
                }
            }

            // Null means no registered callback was found, so a task that was only in the cache is
            // answered as not found, even though its cache entry was removed above.
            if(callback == null){
                val responseMeta = ResponseMeta(null, 404, 28, "Abort Not Exist Upload Task")
                evaluateJavascript(JsCallback(handlerCode, responseMeta))
            } else {
                val responseMeta = ResponseMeta(null, 0, 29, "success") //取消成功
                evaluateJavascript(JsCallback(handlerCode, responseMeta))
            }
        }

    }
}
