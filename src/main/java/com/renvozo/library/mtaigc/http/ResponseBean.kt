package com.renvozo.library.mtaigc.http

import com.renvozo.library.mtaigc.AigcError
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse
import http.body.HttpResponse
import util.AigcLog
import java.lang.reflect.Type

data class ResponseBean<T>(
    val code: Int = 0,
    val errorCode: Int = 0,
    val message: String? = null,
    val data: T? = null,
    val tips: Map<String, String>? = null
) {
    companion object {
        /**
         * 解析服务端返回
         */
        fun parseResponse(apiErrorCode: Int, response: HttpResponse, type: Type): ResponseBean<*> {
            val body = response.body!!
            val bodyCode = response.code
            val bodyMsg = body.string()
            try {
                val obj: ResponseBean<*> = GsonManager.gson.value.fromJson(bodyMsg, type)
                if (obj.data is AigcStatusResponse) {
                    obj.data.serverResponse = bodyMsg
                }
                return obj
            } catch (e: Exception) {
                if (AigcLog.enabled) {
                    AigcLog.logError("gson parse error:" + e.message, e)
                }
                if (bodyCode == 200) {
                    throw AigcException(
                        AigcError(
                            code = apiErrorCode,
                            msg = bodyMsg
                        )
                    )
                } else {
                    if (AigcLog.enabled) {
                        AigcLog.warn("response http error , code = $bodyCode msg = ${response.body?.string()}")
                    }
                    throw AigcException(
                        AigcError(
                            code = apiErrorCode,
                            msg = "http error $bodyCode",
                            subCode = bodyCode
                        )
                    )
                }
            }
        }
    }


}
