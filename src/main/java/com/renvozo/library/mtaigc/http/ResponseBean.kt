/*
 * Models the server's JSON envelope with code, errorCode, message, typed data and tips.
 * parseResponse reads the body text once and parses it with Gson into the given type, storing the
 * raw text on AigcStatusResponse data. If parsing fails, it throws AigcException with
 * apiErrorCode. For HTTP 200 the raw body becomes the error message; otherwise the message is
 * "http error N" and the HTTP code is recorded.
 */
package com.renvozo.library.mtaigc.http

import aigc.MtAigcLog
import com.google.gson.Gson
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse
import okhttp3.Response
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
        @Suppress("UNCHECKED_CAST")
        fun <T> parseResponse(apiErrorCode: Int, response: Response, type: Type): ResponseBean<T> {
            // string() consumes the body, so it is read only once here; a null body throws before
            // the try and is not converted to AigcException.
            val body = response.body!!
            val bodyCode = response.code
            val bodyMsg = body.string()
            try {
                // type must be the full parameterized ResponseBean<T> type for the unchecked cast
                // to hold; code and errorCode are not checked here.
                val obj: ResponseBean<T> = Gson().fromJson<ResponseBean<T>>(bodyMsg, type)
                if (obj.data is AigcStatusResponse) {
                    (obj.data as AigcStatusResponse).serverResponse = bodyMsg
                }
                return obj
            } catch (e: Exception) {
                if (MtAigcLog.enabled) {
                    MtAigcLog.logError("gson parse error:" + e.message, e)
                }
                // A 200 whose body does not parse as the given type reports the body text itself,
                // e.g. a plain-text reply.
                if (bodyCode == 200) {
                    throw AigcException(
                        MtAigcError(
                            errorCode = apiErrorCode,
                            errorMsg = bodyMsg
                        )
                    )
                } else {
                    if (MtAigcLog.enabled) {
                        MtAigcLog.warn("response http error , code = $bodyCode msg = $bodyMsg")
                    }
                    throw AigcException(
                        MtAigcError(
                            errorCode = apiErrorCode,
                            errorMsg = "http error $bodyCode",
                            httpCode = bodyCode
                        )
                    )
                }
            }
        }
    }


}
