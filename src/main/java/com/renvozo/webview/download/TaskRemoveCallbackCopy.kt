/*
 * Same steps as TaskRemoveCallback: drops the task key under the manager's lock, then forwards
 * code, message and path.
 */
package com.renvozo.webview.download

internal class TaskRemoveCallbackCopy(private val taskKey: String, private val callback: (Int, String, String) -> Unit) : (Int, String, String) -> Unit {
    override fun invoke(statusCode: Int, message: String, filePath: String) {
        synchronized(MTWebViewDownloadManager) {
            MTWebViewDownloadManager.tasks.remove(taskKey)
        }
        callback(statusCode, message, filePath)
    }
}
