/*
 * Records HTTP traffic in an OkHttp chain and reports each call as an "appcia_curl_collect" event.
 * intercept passes requests through unchanged unless the URL exclusion set was built and the cloud
 * switch is on. handleNetSpy then filters by URL and host, captures the request into JSON,
 * proceeds, captures the response and times the call. Bodies that are read for recording are
 * rebuilt into the request or response that is passed on. A failed call is reported with code 666
 * and its stack trace, then rethrown.
 */
package com.renvozo.library.appcia.net

import android.os.SystemClock
import android.util.Base64
import com.renvozo.library.analytics.base.content.Constants
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper
import com.renvozo.library.appcia.net.cloud.NetCloudControlMgr
import java.io.IOException
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONObject

internal class NetSpyInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // isCollectConfigReady is computed once, when the companion loads; if that failed, every
        // call for the rest of the process skips recording.
        if (!isCollectConfigReady) {
            return chain.proceed(chain.request())
        }
        if (!NetCloudControlMgr.isNetSpyOpen()) {
            return chain.proceed(chain.request())
        }
        return handleNetSpy(chain)
    }

    @Throws(IOException::class)
    private fun handleNetSpy(chain: Interceptor.Chain): Response {
        val beginElapsedRealtime = SystemClock.elapsedRealtime()
        // 请求信息
        var newHttpReq = chain.request()
        val req = newHttpReq.url
        val req_domain = req.host
        // The full URL string, query included, is both the exclusion key and the reported value;
        // exclusion needs an exact match, so a listed URL with an added parameter is not excluded.
        val req_url : String = req.toString()

        // 判断是否为禁止上报域名
        if (sFixedForbidCollectUrl.contains(req_url)) {
            return chain.proceed(newHttpReq)
        }
        // 判断云控开启
        if (!NetCloudControlMgr.handleDomain(req_domain)) {
            // Hosts that cloud control rejects go out unchanged and are not recorded.
            return chain.proceed(newHttpReq)
        }

        val req_method : String = newHttpReq.method
        val reqData = JSONObject()

        // This must happen before proceed, because reading the body can replace the request, and
        // the replacement is what goes down the chain.
        newHttpReq = recordReqData(newHttpReq, reqData)
        try {
            // 响应信息
            val httpRes = chain.proceed(newHttpReq)
            // The cloud check below is repeated after the response arrives; if it now fails, the
            // response is returned with its body unread and nothing is reported.
            val res_code = httpRes.code
            // 判断云控开启
            if (!NetCloudControlMgr.handleDomain(req_domain)) {
                AppCIALog.d1(TAG, "cc not c s: $req_url")
                return httpRes
            }
            val res_url : String = httpRes.request.url.toString()
            val res_msg : String = httpRes.message
            // 记录响应数据
            val resData = JSONObject()
            val newHttpRes = recordResData(httpRes, resData)
            // The timer started at the top of handleNetSpy, so the duration includes request
            // recording and reading the response body, e.g. 120 ms to the headers plus 30 ms of
            // body reading gives 150.
            val duration = (SystemClock.elapsedRealtime() - beginElapsedRealtime)

            if (AppCIALog.isEnableLog) {
                AppCIALog.d1(TAG, "req_url=${req_url}")
            }

            MTTrackEventHelper.trackEvent(
                2,
                1,
                NET_CURL_COLLECT_EVENT,
                0,
                EventParam.Param("req_url", req_url),
                EventParam.Param("res_url", res_url),
                EventParam.Param("code", res_code.toString()),
                EventParam.Param("err_msg", res_msg),
                EventParam.Param("method", req_method),
                EventParam.Param("duration", duration.toString()),
                EventParam.Param("request", reqData.toString()),
                EventParam.Param("response", resData.toString()))

            // newHttpRes carries the body that recordResData rebuilt, or is the original response
            // when the body was not read; returning httpRes after a read would hand back a drained
            // body.
            return newHttpRes
        } catch (t: Throwable) {
            // Reached for anything thrown in the try, including proceed and recordResData; the
            // event is sent, and then the same Throwable is rethrown, so the caller sees the
            // original failure.
            val duration = (SystemClock.elapsedRealtime() - beginElapsedRealtime)

            if (AppCIALog.isEnableLog) {
                AppCIALog.d1(TAG, "req_url=${req_url}")
            }

            MTTrackEventHelper.trackEvent(
                2,
                1,
                NET_CURL_COLLECT_EVENT,
                0,
                EventParam.Param("req_url", req_url),
                EventParam.Param("res_url", ""),
                EventParam.Param("code", NET_THROW_EXCEPTION.toString()),
                EventParam.Param("err_msg", NET_THROW_EXCEPTION_MSG),
                EventParam.Param("method", req_method),
                EventParam.Param("duration", duration.toString()),
                EventParam.Param("request", reqData.toString()),
                EventParam.Param("response", recordExceptionResponse(t).toString()))
            throw t
        }
    }

    private fun headerValueForRecord(name: String, value: String): String {
        // Names are matched ignoring case, so "cookie" and "Cookie" both get their value masked;
        // the header name is still recorded.
        return if (sCredentialHeaders.any { it.equals(name, ignoreCase = true) }) "██" else value
    }

    private fun isTextContentType(contentType: String): Boolean {
        // These are plain substring tests: "application/json; charset=utf-8" matches, while a
        // missing type, rendered as "null", matches nothing and falls to the length rules.
        return contentType.contains("json") || contentType.contains("text") || contentType.contains("application/x-www-form-urlencoded")
    }

    /**
     * Uses the same Header/Body shape as the record methods, so failed calls parse like successful
     * ones, with an empty header object and the stack trace as content.
     */
    private fun recordExceptionResponse(t: Throwable): JSONObject {
        val resHeader = JSONObject()

        val resData = JSONObject()
        resData.put("Header", resHeader)

        val resBody = JSONObject()
        resBody.put("content-type", "null")
        resBody.put("content-length", "0")
        resBody.put("content", t.stackTraceToString())
        resData.put("Body", resBody)
        return resData
    }

    @Throws(IOException::class)
    private fun recordReqData(httpRequest: Request, reqData: JSONObject): Request {
        // record header
        val reqHeader = JSONObject()
        run {
            val sb = StringBuilder(32)
            val headers = httpRequest.headers

            for (entry in headers.toMultimap()) {
                val key: String = entry.key
                sb.delete(0, sb.length)
                for (v in entry.value) {
                    sb.append(v)
                    sb.append(",")
                }
                // Removes the trailing comma: values "a" and "b" build "a,b," and become "a,b".
                sb.deleteCharAt(sb.length - 1)
                reqHeader.put(key, headerValueForRecord(key, sb.toString()))
            }
        }
        reqData.put("Header", reqHeader)

        // record body
        val reqBody = JSONObject()
        val body = httpRequest.body
        // With no body, as in a GET, reqData gets only "Header" and no "Body" key.
        if (body == null) {
            return httpRequest
        }

        val contentType = "${body.contentType()}"
        // OkHttp reports -1 when the length is unknown, which ends up recorded as "content-length
        // is -1".
        val contentLength = body.contentLength()
        reqBody.put("content-type", contentType)
        reqBody.put("content-length", "${contentLength}")

        var newHttpRequest: Request = httpRequest

        // 判断是否记录
        val bodyContent: String = if (isTextContentType(contentType)) {
            // Text bodies are read in full whatever their size, then cut to the first 102400
            // characters; the cut counts UTF-16 chars, not bytes.
            val buffer = Buffer()
            body.writeTo(buffer)
            val bContent = buffer.readUtf8()
            // 读取 body 后重新构建 request
            newHttpRequest = httpRequest.newBuilder().method(httpRequest.method, body).build()
            if (bContent.length > NET_COLLECT_UN_STR_VALUE_LIMIT) {
                bContent.substring(0, NET_COLLECT_UN_STR_VALUE_LIMIT)
            } else {
                bContent
            }
        } else if (1 <= contentLength && contentLength < NET_COLLECT_UN_STR_VALUE_LIMIT + 1) {
            // Non-text bodies are encoded only for a declared length from 1 to 102400: 102400
            // passes, 102401 gives "too large, not record", and 0 or -1 is not read.
            val buffer = Buffer()
            body.writeTo(buffer)
            val base64 = Base64.encodeToString(buffer.readByteArray(buffer.size), Base64.DEFAULT)
            // 读取 body 后重新构建 request
            newHttpRequest = httpRequest.newBuilder().method(httpRequest.method, body).build()
            base64
        } else if (contentLength > 0) {
            "too large, not record"
        } else {
            "content-length is $contentLength"
        }

        reqBody.put("content", bodyContent)

        reqData.put("Body", reqBody)
        return newHttpRequest
    }

    @Throws(IOException::class)
    private fun recordResData(httpResponse: Response, resData: JSONObject): Response {
        // record header
        val resHeader = JSONObject()
        run {
            val sb = StringBuilder(32)
            for (entry in httpResponse.headers.toMultimap()) {
                val key: String = entry.key
                sb.delete(0, sb.length)
                for (v in entry.value) {
                    sb.append(v)
                    sb.append(",")
                }
                sb.deleteCharAt(sb.length - 1)
                resHeader.put(key, headerValueForRecord(key, sb.toString()))
            }
        }

        if (AppCIALog.isEnableLog) {
            AppCIALog.d1(TAG, "res record header: $resHeader")
        }
        resData.put("Header", resHeader)

        // record body
        val resBody = JSONObject()
        val body = httpResponse.body
        if (body == null) {
            return httpResponse
        }

        val contentType = "${body.contentType()}"
        val contentLength = body.contentLength()
        resBody.put("content-type", contentType)
        resBody.put("content-length", "${contentLength}")

        var newHttpResponse: Response = httpResponse

        // The text branch reads the whole body whatever content-length says, including -1 for
        // responses of unknown length.
        val bodyContent : String = if (isTextContentType(contentType)) {
            val buffer = Buffer()
            body.source().readAll(buffer)
            val bArray = buffer.readByteArray(buffer.size)

            // The bytes are decoded as UTF-8 even if the content type names another charset.
            val bContent = String(bArray, StandardCharsets.UTF_8)
            AppCIALog.d1(TAG, "content size=${bArray.size}")
            // 原 body 已被读完，用读出的内容重建响应
            val builder = httpResponse.newBuilder()
            builder.body(ResponseBody.create(body.contentType(), bArray))
            newHttpResponse = builder.build()
            if (bContent.length > NET_COLLECT_UN_STR_VALUE_LIMIT) {
                bContent.substring(0, NET_COLLECT_UN_STR_VALUE_LIMIT)
            } else {
                bContent
            }
        } else if (1 <= contentLength && contentLength < NET_COLLECT_UN_STR_VALUE_LIMIT + 1) {
            // This uses the same bounds as the request side; a non-text body that is too large or
            // of unknown length stays unread, and the original response passes on unchanged.
            val buffer = Buffer()
            body.source().readAll(buffer)
            val bArray = buffer.readByteArray(buffer.size)
            val base64 = Base64.encodeToString(bArray, Base64.DEFAULT)
            // 原 body 已被读完，用读出的内容重建响应
            val builder = httpResponse.newBuilder()
            builder.body(ResponseBody.create(body.contentType(), bArray))
            newHttpResponse = builder.build()
            base64
        } else if (contentLength > 0) {
            "too large, not record"
        } else {
            "content-length is $contentLength"
        }

        resBody.put("content", bodyContent)

        resData.put("Body", resBody)
        return newHttpResponse
    }

    companion object {
        private const val TAG = "NSPI" // NET SPY INTERCEPTOR
        /**
         * 100 * 1024 = 102400. It is a byte bound for binary bodies and a character bound for
         * text.
         */
        private const val NET_COLLECT_UN_STR_VALUE_LIMIT = 100 * 1024 // 非字符串类包含的最大值（Byte）

        private const val NET_THROW_EXCEPTION = 666 // 抛出异常导致的响应码
        private const val NET_THROW_EXCEPTION_MSG = "Request Failed" // 抛出异常导致的响应消息

        // 网络采集事件
        private const val NET_CURL_COLLECT_EVENT = "appcia_curl_collect"

        // 携带凭据的 header，只记录名称不记录值
        private val sCredentialHeaders: Set<String> = setOf("Authorization", "Proxy-Authorization", "Cookie", "Set-Cookie")

        // 固定不允许记录的 url，比如统计相关
        private val sFixedForbidCollectUrl: HashSet<String> = HashSet<String>()
        /**
         * If reading Constants.uData or any of its URLs throws, the flag is false and the set
         * keeps whatever was added before the failure.
         */
        private val isCollectConfigReady: Boolean = try {
            val uData = Constants.uData

            sFixedForbidCollectUrl.add(uData.analyticsPlainUrl)
            sFixedForbidCollectUrl.add(uData.tAnalyticsPlainUrl)
            sFixedForbidCollectUrl.add(uData.dfPlainUrl)
            sFixedForbidCollectUrl.add(uData.tDfPlainUrl)
            true
        } catch (t: Throwable) {
            false
        }

        /**
         * This runs after the property initializers above, so it logs the final flag and set size.
         */
        init {
            if (AppCIALog.isEnableLog) {
                AppCIALog.d1(TAG, "config ready=${isCollectConfigReady}, not-collect size=${sFixedForbidCollectUrl.size}")
            }
        }
    }
}
