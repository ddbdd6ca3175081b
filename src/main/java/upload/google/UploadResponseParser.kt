/*
 * Turns an OkHttp Response into a Puff.PuffResponse. The body is read once, and its content type
 * and the status decide whether it is an error. The request id and all response headers are then
 * attached. Any non-empty error message produces an error response; otherwise the status and any
 * parsed JSON are kept.
 */
package upload.google

import android.text.TextUtils
import com.renvozo.puff.Puff
import okhttp3.Headers
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.IOException

/**
 * 上传响应解析器
 *
 * 将 HTTP 响应转换为 Puff 框架的 PuffResponse 对象。
 * 负责解析 HTTP 响应、处理错误信息、提取请求 ID 等。
 */
abstract class UploadResponseParser {

    companion object {
        /**
         * 解析 HTTP 响应为 Puff 响应对象
         *
         * @param response HTTP 响应对象
         * @return 解析后的 Puff.PuffResponse 对象
         */
        @JvmStatic
        fun parseResponse(response: Response): Puff.PuffResponse {
            var statusCode = response.code
            val httpBody: ResponseBody = response.body!!
            // X-Reqid is trimmed and only its first comma-separated value is kept: "a1,b2" gives
            // "a1".
            var requestId = response.header("X-Reqid")
            if (requestId != null) {
                requestId = requestId.trim().split(",")[0]
            }

            var contentBytes: ByteArray? = null
            var errorMessage: String? = null
            try {
                // The body can be read only once; a read failure leaves contentBytes null and uses
                // the exception message as the error.
                contentBytes = httpBody.bytes()
            } catch (e: IOException) {
                errorMessage = e.message
            }

            val mediaType = httpBody.contentType()
            // Only type and subtype are compared, so parameters such as charset do not stop a JSON
            // body from matching.
            val contentType =
                if (mediaType == null) "" else mediaType.type + "/" + mediaType.subtype
            var responseObj: JSONObject? = null

            if ("application/json" == contentType && contentBytes != null) {
                try {
                    val json = String(contentBytes, Charsets.UTF_8)
                    // An empty JSON body becomes an empty object. Only status 200 clears the
                    // error; for any other status the "error" field, or the whole body when that
                    // field is absent, becomes the message.
                    responseObj = if (TextUtils.isEmpty(json)) JSONObject() else JSONObject(json)
                    errorMessage = if (statusCode == 200) {
                        null
                    } else {
                        responseObj.optString("error", String(contentBytes, Charsets.UTF_8))
                    }
                } catch (e1: Exception) {
                    // Parse failures at status 300 or above take the raw body text as the error.
                    if (statusCode < 300) {
                        errorMessage = e1.message
                    } else {
                        errorMessage = String(contentBytes, Charsets.UTF_8)
                    }
                }
            } else {
                // A non-JSON body is used as the error text as is. An empty body therefore gives
                // an empty message and a non-error response carrying just the status, as with a
                // bodiless 308.
                errorMessage = if (contentBytes == null) "null body" else String(contentBytes)
            }

            val result: Puff.PuffResponse
            if (!TextUtils.isEmpty(errorMessage)) {
                val errorInfo = Puff.PuffError(
                    "upload",
                    errorMessage,
                    statusCode
                )
                result = Puff.PuffResponse(errorInfo)
            } else {
                result = Puff.PuffResponse(statusCode, responseObj)
            }

            result.requestId = requestId

            // Copy response headers to result
            val headers: Headers = response.headers
            if (headers.size > 0) {
                // toMultimap lower-cases header names, so lookups in result.headers must use
                // lower-case names such as "location".
                result.headers.putAll(headers.toMultimap())
            }

            return result
        }
    }
}
