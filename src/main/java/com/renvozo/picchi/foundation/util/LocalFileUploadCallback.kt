/*
 * Receives the result of a local-file upload, passes it unchanged to the optional caller callback,
 * then reports a failure or a success analytics event, each carrying the constructor's ts as
 * "stamp"; failures are also posted to AppCIA as a caught exception.
 */
package com.renvozo.picchi.foundation.util

import apm.ApmResponse
import com.renvozo.library.appcia.AppCIA
import com.renvozo.pug.upload.PugUploadCallBack

/**
 * 本地文件上传结果回调：通知调用方，并上报上传成功/失败埋点。
 * */
class LocalFileUploadCallback(
    val callback: ((success: Boolean, response: ApmResponse?) -> Unit)?,
    val ts: Double
) : PugUploadCallBack() {


    override fun onComplete(
        success: Boolean,
        response: ApmResponse?
    ) {
        // The caller is notified before any analytics work starts.
        callback?.invoke(success, response)
        if (response != null && !response.isSuccess) {
            // 失败：附带 error、errorcode 与 response 信息
            val params = mutableMapOf<String, Any>(
                "stamp" to ts,
            )
            response.errorInfo()?.let {
                params["error"] = it
            }
            params["errorcode"] = response.errorCode
            params["response"] = response.toString()
            AnalyticsUtil.trackEventWithParams("mt_upload_localfile_failed", params)
            // runCatching swallows any exception from the crash processor, so onComplete still
            // returns normally after the failure event was tracked.
            runCatching {
                // 同时作为捕获异常上报给 AppCIA
                val msg =
                    "LoggerUploadResultFailed: code=${response.errorCode}, errorInfo=${response.errorInfo()}"
                AppCIA.crashProcessor.postCatchedException(Throwable(msg), 0)
            }

        } else {
            // 成功：上报 stamp，有 response 时一并上报
            val params = mutableMapOf<String, Any>(
                "stamp" to ts,
            )
            // A null response also reaches this branch, and then only stamp is sent.
            if (response != null) {
                params["response"] = response.toString()
            }
            AnalyticsUtil.trackEventWithParams("mt_upload_localfile_success", params)
        }
    }

}
