/*
 * Sends one OkHttp request synchronously and turns its outcome into a Puff.PuffResponse.
 * uploadRequest copies the request's headers onto the builder, tags it with a ResponseHolder,
 * executes it and hands the response to parseResponse. Any exception becomes an error response
 * with a code from UploadErrors. AzureUploader reaches this through BlockUploader for every block
 * and for the block-list commit.
 */
package upload.azure

import android.text.TextUtils
import com.renvozo.puff.Puff
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.nio.charset.Charset
import org.json.JSONObject
import upload.engine.BaseUploader.ResponseHolder
import upload.engine.BaseUploader.UploadRequest
import upload.error.UploadErrors

abstract class BaseAzureUploader(val client: OkHttpClient) {
    companion object {
        @JvmStatic
        fun parseResponse(response: Response): Puff.PuffResponse {
            val status = response.code
            val body = response.body!!
            // Takes the first comma-separated value after trimming, e.g. "a,b" gives "a".
            val reqId = response.header("X-Reqid")?.trim()?.split(",".toRegex())?.toTypedArray()?.get(0)
            var rawBody: ByteArray? = null
            var msg: String? = null
            try {
                // The body can be read only once; an IOException here leaves rawBody null and
                // becomes the error message.
                rawBody = body.bytes()
            } catch (e: IOException) {
                msg = e.message
            }
            val mediaType = body.contentType()
            // Drops parameters, so "application/json; charset=utf-8" still matches the JSON check
            // below.
            val contentTypeStr = if (mediaType == null) "" else mediaType.type + "/" + mediaType.subtype
            var json: JSONObject? = null
            if (contentTypeStr == "application/json" && rawBody != null) {
                try {
                    val _body = String(rawBody, Charsets.UTF_8)
                    // An empty JSON body yields an empty object; for any status other than 200 the
                    // "error" field, or the raw text, becomes the message.
                    json = if (TextUtils.isEmpty(_body)) JSONObject() else JSONObject(_body)
                    if (status != 200) {
                        msg = json.optString("error", String(rawBody, Charsets.UTF_8))
                    }
                } catch (e: Exception) {
                    // A parse failure below 300 reports the exception's message, otherwise the raw
                    // body text.
                    if (status < 300) {
                        msg = e.message
                    } else {
                        msg = String(rawBody, Charsets.UTF_8)
                    }
                }
            } else {
                // Any non-JSON body with text becomes an error; an empty non-JSON body gives an
                // empty message, so a 201 with no body counts as success with null JSON.
                msg = if (rawBody == null) {
                    "null body"
                } else {
                    String(rawBody, Charset.defaultCharset())
                }
            }
            val result = if (!TextUtils.isEmpty(msg)) {
                val error = Puff.PuffError("upload", msg, status)
                Puff.PuffResponse(error)
            } else {
                Puff.PuffResponse(status, json)
            }
            result.requestId = reqId
            val headers = response.headers
            val size = headers.size
            if (size > 0) {
                result.headers.putAll(headers.toMultimap())
            }
            return result
        }
    }

    fun uploadRequest(builder: Request.Builder, request: UploadRequest): Puff.PuffResponse {
        // Headers are added rather than set, so a name already on the builder is kept alongside
        // the copied value.
        request.headers.takeIf { it.size > 0 }?.run {
            forEach { key, value ->
                builder.addHeader(key, value)
            }
        }

        val responseHolder = ResponseHolder()
        // The holder is read after the call; a non-empty requestId in it is appended to the task's
        // requestIds.
        builder.tag(Any::class.java, responseHolder)

        val httpRequest = builder.build()

        var uploadResult: Puff.PuffResponse
        try {
            val response = client.newCall(httpRequest).execute()

            uploadResult = parseResponse(response)
        } catch (e: Exception) {
            var errorCode = UploadErrors.toErrorCode(e)

            // error code 1 is reported as -1
            if (errorCode == 1) {
                errorCode = -1
            }

            // The message is the exception's toString, which includes its class name.
            uploadResult = Puff.PuffResponse(
                Puff.PuffError("upload", "" + e, errorCode))
        }

        if (!TextUtils.isEmpty(responseHolder.requestId)) {
            val task = request.task
            if (task != null) {
                task.requestIds.add(responseHolder.requestId!!)
            }
        }
        return uploadResult
    }
}
