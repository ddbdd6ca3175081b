package com.renvozo.webview.download

internal interface DownloadListener {

    /**
     * 下载进度回调。
     * @param downloaded 已经下载的进度
     * @param total 文件总大小
     */
    fun onProgress(statusCode: Int, downloaded: Long, total: Long)

    /**
     * @param statusCode 网络请求结果
     * @param downloadedPosition 已下载的大小
     * @param total 文件的总大小
     * @param filePath 成功时，filePath 是文件路径；失败时，code 是错误码，filePath 是错误信息。
     */
    fun onFinish(code: Int, statusCode: Int, downloadedPosition: Long,
            total: Long, filePath: String?);

    fun onError(downloadedPosition: Long, code: Int, msg: String?, total: Long)
}
