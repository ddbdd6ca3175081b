/*
 * Builds one AIGC request's reporting record as a mutable data object, with Gson mapping its
 * fields to snake_case keys. Callers fill it in pieces: fillContext keeps the raw context JSON and
 * pulls out effect and scenes, fillMtAigcRequest copies the task identity, and parseMtAigcError
 * copies the error codes and sorts the failure cause. These methods write separate fields, so the
 * order of calls does not change the result.
 */
package com.renvozo.library.mtaigc.aigc

import com.google.gson.annotations.SerializedName
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcRequest
import org.json.JSONObject
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Aigc的接口上报信息
 */
data class AigcApmInfo (
    /**
     * 任务的状态码
     */
    var result: Int = 0,

    /**
     * 扩展错误码
     */
    @SerializedName("ext_code")
    var extCode: Int = 0,

    var status: Int = 0,

    @SerializedName("task_id")
    var taskId: String? = null,

    @SerializedName("token_type")
    var tokenType: String? = null,
    @SerializedName("task_type")
    var taskType: String? = null,
    var task: String? = null,

    /**
     * 上报的上下文信息（JSON），其中的effect和scenes会被解析出来
     */
    @SerializedName("context")
    var context: String? = null,
    /**
     * 调用效果
     * */
    @SerializedName("effect")
    var effect: String? = null,
    /**
     * 调用场景
     * */
    @SerializedName("scenes")
    var scenes: String? = null,

    /**
     * http状态码, 正常为200
     */
    @SerializedName("http_status_code")
    var httpStatusCode: Int = 0,

    /**
     * http的错误码
     */
    @SerializedName("http_error_code")
    var httpErrorCode: Int = 0,
    @SerializedName("error_msg")
    var errorMsg: String? = null,

    /**
     * 视频压缩耗时
     */
    @SerializedName("compress_time")
    var compressTime: Long = 0L,

    /**
     * 视频上传耗时
     */
    @SerializedName("upload_time")
    var uploadTime: Long = 0L,
    /**
     * AIGC任务耗时
     */
    @SerializedName("aigc_time")
    var aigcTime: Long = 0L,

    /**
     * 全链路耗时
     */
    @SerializedName("total_time")
    var totalTime: Long = 0L,

    /**
     * 上次轮询的taskId
     */
    @SerializedName("last_task_id")
    var lastTaskId: String? = null,

    /**
     * 上次轮询的状态码，默认为9999
     */
    @SerializedName("last_task_status")
    var lastTaskStatus: Int = 9999
) {
    /**
     * Null input leaves every field unchanged; otherwise context is stored before parsing, so it
     * is kept even when the JSON is invalid.
     */
    fun fillContext(context: String?) {
        if (context == null) return
        this.context = context
        try {
            // Any parse failure is swallowed and leaves effect and scenes as they were; a missing
            // key gives an empty string, so {"effect":"x"} sets scenes to "".
            JSONObject(context).apply {
                // 上报额外线上数据
                effect = optString("effect")
                scenes = optString("scenes")
            }
        } catch (ignored: Throwable) {
        }
    }

    fun fillMtAigcRequest(request: MtAigcRequest) {
        // The token type is always this fixed client label, whatever the request holds.
        tokenType = "picchi-client"
        taskType = request.taskType
        task = request.task
    }

    @Suppress("ThrowableNotThrown")
    fun parseMtAigcError(mtAigcError: MtAigcError) {
        val throwable = mtAigcError.cause
        result = mtAigcError.errorCode
        httpStatusCode = mtAigcError.httpCode
        extCode = mtAigcError.extCode
        errorMsg = mtAigcError.errorMsg
        // The error's own message takes priority; the cause's message is used only when errorMsg
        // is null.
        if (errorMsg == null && throwable != null) {
            errorMsg = throwable.message
        }
        // Without a cause, httpErrorCode keeps its earlier value, which is 0 by default.
        if (throwable == null) return
        // The specific exception types are checked before the catch-all: a SocketTimeoutException
        // gives -1001, and any unlisted throwable gives -1002.
        httpErrorCode = when(throwable) {
            is SocketTimeoutException -> TIME_OUT
            is UnknownHostException -> UNKNOWN_HOST
            is ConnectException -> CANNOT_CONNECT_TO_HOST
            else -> NETWORK_ERROR
        }
    }

    companion object {
        private const val TIME_OUT = -1001 //超时
        private const val NETWORK_ERROR = -1002
        private const val UNKNOWN_HOST = -1003 // 域名错误
        private const val CANNOT_CONNECT_TO_HOST = -1004 //无法连接到服务器
    }
}
