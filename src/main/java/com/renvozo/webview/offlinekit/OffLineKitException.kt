/*
 * Error type for the offline package pipeline: code holds one of the constants below and msg holds
 * the detail. Exception() is built without a message, so the text lives only in msg. As a data
 * class, instances compare equal by code and msg, and both stay mutable.
 */
package com.renvozo.webview.offlinekit

data class OffLineKitException constructor(
    var code: Int, var msg: String
) : Exception() {

    companion object {
        const val INVALID_URL = 100
        const val HTTP_EXCEPTION = 101
        const val JSON_EXCEPTION = 102
        const val COMMON_ERROR = 100003

        //版本号错误
        const val INVALID_VERSION = 100004

        /**
         * 文件不匹配错误
         */
        const val FILE_ERROR_MD5_NOT_MATCH = 100005

        /**
         * 下载失败
         */
        const val DOWNLOAD_FILE_FAIL = 100006

        /**
         * 删除旧文件失败
         */
        const val DOWNLOADED_TMP_DELETE_FAIL = 1007

        /**
         * 解压失败可能存在恶意文件
         */
        const val UNZIP_EXTERNAL_FAIL = 1004
    }
}
