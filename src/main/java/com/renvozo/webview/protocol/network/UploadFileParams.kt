package com.renvozo.webview.protocol.network

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

/**
 * What a page asks of an upload task (uploadFile2, fileUploadObserver, abortFileUpload): the file
 * to upload through the host's upload engine under appKey, type and extension, and where to
 * forward the result (url, method, header, formData, timeout in ms); timeInterval is the least
 * time in ms between two progress reports.
 */
class UploadFileParams : UnProguard {
    @SerializedName("taskId")
    var taskId: String = ""

    @SerializedName("appKey")
    var appKey: String = ""

    @SerializedName("filePath")
    var filePath: String? = null

    @SerializedName("type")
    var type: String = ""

    @SerializedName("extension")
    var extension: String = ""

    @SerializedName("url")
    var url: String? = null

    @SerializedName("method")
    var method: String = "POST"

    @SerializedName("header")
    var header: Map<String, String?>? = null

    @SerializedName("formData")
    var formData: Map<String, String?>? = null

    @SerializedName("timeout")
    var timeout: Int = 15000

    @SerializedName("timeInterval")
    var timeInterval: Long = 500

    /** Set by the command from the file itself. */
    @Transient
    var fileLength: Long = 0

    /** One upload per file and app key: tasks of the same file share it. */
    val key: String
        get() = appKey + filePath.orEmpty()
}
