package com.renvozo.webview.listener

/**
 * File upload for web pages (uploadFile command), supplied by the host through
 * WebViewDelegates.fileUploadProvider. The callback (an UploadTaskGroup)
 * is told (status, bytes sent, progress, response).
 */
interface UploadEngine {
    fun uploadFile(appKey: String, filePath: String, type: String, extension: String, callback: (Int, Long, Int, String?) -> Unit)

    fun isUploaded(appKey: String, filePath: String): Boolean
}
