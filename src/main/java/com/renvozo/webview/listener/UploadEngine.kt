package com.renvozo.webview.listener

/**
 * File upload for web pages (uploadFile command), supplied by the host through
 * WebViewDelegates.fileUploadProvider. The callback (an UploadTaskGroup)
 * is told (status, bytes sent, progress, response).
 */
interface UploadEngine {
    fun uploadFile(appKey: String, filePath: String, type: String, extension: String, callback: (Int, Long, Int, String?) -> Unit)

    /** Cancels the upload of filePath under appKey; true when one was running. */
    fun cancelTask(appKey: String, filePath: String): Boolean
}
