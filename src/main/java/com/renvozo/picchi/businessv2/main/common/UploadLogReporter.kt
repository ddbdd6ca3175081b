package com.renvozo.picchi.businessv2.main.common

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 上报自定义日志
 */
object UploadLogReporter {
    fun CoroutineScope.log(logs:List<CustomLogItem>){
        // Fire-and-forget: returns before the upload runs, and the result is only logged, never
        // returned.
        launch {
            val body = CustomLogReq(Picchi.providerHolder.provider.uid ?: "",logs)
            val result = com.renvozo.picchi.foundation.http.new_.function.CommonApi.customLog(body)
            PicchiLogger.info("UploadLogReporter","custom upload log result=$result, logs=$logs")
        }
    }
}
