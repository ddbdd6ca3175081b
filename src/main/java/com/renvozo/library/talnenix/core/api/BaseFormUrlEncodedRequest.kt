/*
 * Builds, sends and interprets signed HTTP calls to one API path, with subclasses supplying the
 * parameters, the signature entries and how callbacks are delivered. Both request and
 * agencyRequest merge the common params with the fetch params and add the signature entries. They
 * then either form-encode the map into a POST body or append it as GET query parameters, add
 * headers, check connectivity and execute the call synchronously on a shared OkHttp client. Each
 * response's hit_ab_code header goes to the A/B agent, and statistics events are emitted for every
 * response and every caught exception. request parses a JSON envelope into clz and reports through
 * successCallback or failCallback with timing fields, while agencyRequest hands the parsed body
 * and headers to an AgencyRequestCallback.
 */
package com.renvozo.library.talnenix.core.api

import app.abtest.ABTestingManager

import android.util.SparseBooleanArray


import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.ac.ACValue
import com.renvozo.library.talnenix.bean.AgentData
import com.renvozo.library.talnenix.bean.GetConfigAllData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.gson.GsonUtils
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.talnenix.core.net.MTSubscriptionOkHttpHttpClient
import com.renvozo.library.talnenix.core.net.MTSubscriptionServerException
import com.renvozo.library.talnenix.core.utils.NetworkUtils


import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

import java.io.Closeable
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.SocketTimeoutException

import org.json.JSONException
import org.json.JSONObject

/**
 * post请求(表单修饰 form)
 */
abstract class BaseFormUrlEncodedRequest(val apiPath: String) {
    /**
     * 普通请求的header头
     */
    open fun setCommonRequestHeaders(requestBuilder: Request.Builder) {
        // header() replaces any Content-Type already set. A subclass override drops this form
        // header unless it calls super.
        requestBuilder.header(CONTENT_TYPE, X_WWW_FORM_URLENCODED)
    }

    /**
     * 对外层 HttpRequestBuilder 的最终定制点；支持默认空实现。
     */
    open fun finalizeRequestHeaders(requestBuilder: Request.Builder) = Unit


    /**
     * 普通post请求的RequestBody
     *
     * @param requestBuilder 请求构建者
     */
    @Throws(IOException::class)
    open fun setCommonRequestBody(requestBuilder: Request.Builder, map: Map<String, String>) {
        // FormBody.Builder form-encodes each name and value; entry order is kept.
        val body = FormBody.Builder()
        // The body follows the map's own iteration order, so the HashMap built in request and
        // agencyRequest gives no fixed field order.
        for ((first, second) in map) {
            body.add(first, second)
        }
        // post() sets both the method and the body. The URL must already be on the builder before
        // build() is called later.
        requestBuilder.post(body.build())
    }

    fun getSubApiUrl(): String {
        // Any apiPath beginning with "http", which includes "https", is treated as absolute and
        // skips the environment base URL.
        if (apiPath.startsWith("http")) {
            return apiPath
        }
        // Each environment maps to an index for ACValue.getBaseUrl: ONLINE 0, PRE 1, BETA 2, DEV
        // 3. For example, apiPath "/v1/x" under PRE yields getBaseUrl(1) + "/v1/x". If the lookup
        // fails, only the relative path is returned.
        return when (RuntimeInfo.apiEnvironment) {
            TalneNixAppOptions.ApiEnvironment.BETA -> return getBaseUrl(2) + apiPath
            TalneNixAppOptions.ApiEnvironment.PRE -> return getBaseUrl(1) + apiPath
            TalneNixAppOptions.ApiEnvironment.ONLINE -> return getBaseUrl(0) + apiPath
            TalneNixAppOptions.ApiEnvironment.DEV -> return getBaseUrl(3) + apiPath
        }
    }

    /**
     * 创建公共请求参数
     */
    abstract fun createCommonParams(): HashMap<String, String>

    /**
     * 创建网络请求的参数
     */
    @Throws(JSONException::class)
    abstract fun createFetchRequestParams(): Map<String, String>

    /**
     * 添加签名参数
     */
    abstract fun addParamsSignHashMap(params: Map<String, String>): HashMap<String, String>

    /**
     * 成功回调
     *
     * @param request 请求参数
     * @param requestBody 请求数据
     * @param callbackWeak 回调
     * @param callback 回调
     * @param time 请求耗时（毫秒）
     */
    abstract fun <T> successCallback(
        request: HashMap<String, String>,
        requestBody: T,
        callbackWeak: WeakReference<TalneNix.RequestCallback<T>>? = null,
        callback: TalneNix.RequestCallback<T>? = null,
        time: Long,
        data: String
    )

    /**
     * 失败回调
     *
     * @param request 请求参数
     * @param errorCode 错误码
     * @param failInfo 错误信息
     * @param callbackWeak 回调
     * @param callback 回调
     * @param time 请求耗时（毫秒）
     */
    abstract fun <T> failCallback(
        request: HashMap<String, String>,
        errorCode: String,
        failInfo: String,
        callbackWeak: WeakReference<TalneNix.RequestCallback<T>>? = null,
        callback: TalneNix.RequestCallback<T>? = null,
        time: Long
    )

    /**
     * 网络请求
     *
     * @param callbackWeak 回调
     * @param isPost 是否为post请求
     */
    fun <T> request(callbackWeak: WeakReference<TalneNix.RequestCallback<T>>? = null, callback: TalneNix.RequestCallback<T>? = null, clz: Class<T>, isPost: Boolean, isNewDomain: Boolean = false) {
        // execute() below blocks the calling thread until the response or an exception arrives.
        // Every exit path ends in a call to failCallback or successCallback.
        val request = Request.Builder()
        // Start of the whole operation, including parameter building. It feeds
        // request_duration_time.
        val networkRequestStartTime = System.currentTimeMillis()
        var response: Response? = null
        var responseBodyString: String? = null
        // This stays empty until the params are merged, so failures before that point report an
        // empty map.
        var request1: HashMap<String, String> = hashMapOf()
        // This is set only after execute() returns, while networkStartTime > 0 marks that the call
        // had started. The catch block uses both values to tell where the failure happened.
        var networkDurationTime: Long? = null
        var networkStartTime = 0L
        try {
            // The SDK-not-initialized check comes before any parameter work. The statistics call
            // is guarded so that its own failure cannot stop the 30405 callback.
            if (RuntimeInfo.applicationContext == null) {
                try {
                    StatisticsUtils.talnenixSdkNotInitEvent(apiPath)
                } catch (t: Throwable) {
                    SSLog.e("SubRequest", t, "talnenixSdkNotInitEvent failed, path=${apiPath}")
                }
                val requestParams = hashMapOf<String, String>().apply {
                    put("path", apiPath)
                }
                failCallback(
                    requestParams,
                    "30405",
                    "sdk_not_initialized",
                    callbackWeak,
                    callback,
                    0L
                )
                return
            }
            //请求参数
            val paras = createFetchRequestParams()
            // An empty parameter map fails at once with 10003 and a time of 0, and no URL is built
            // and no network is touched.
            if (paras.isEmpty()) {
                failCallback(
                    hashMapOf(),
                    ERROR_CODE_INVALID_DATA,
                    ERROR_MSG_INVALID_DATA,
                    callbackWeak,
                    callback,
                    0
                )
                return
            }

            val commonParams = createCommonParams()

            // Fetch params overwrite common params that share a key. The signature map is computed
            // over this merged map, and its entries are then merged in and overwrite matching
            // keys.
            commonParams.putAll(paras)
            commonParams.putAll(addParamsSignHashMap(commonParams))
            // request1 is the same map object as commonParams, so the later addDurationTelemetry
            // writes land in the map passed to successCallback or failCallback.
            request1 = commonParams

            if (isPost) {
                request.url(getSubApiUrl())
                // 构建一次以校验 url 已设置
                request.build()
                setCommonRequestBody(request, request1)
            } else {
                // For GET, the URL is parsed and each entry is added with addQueryParameter, which
                // percent-encodes it. If parsing fails, the builder is null, its toString is
                // "null", request.url rejects that, and the catch below reports 10003.
                val builder = (getSubApiUrl().let { value ->
                    try {
                        value.toHttpUrl()
                    } catch (e: IllegalArgumentException) {
                        null
                    }?.newBuilder()
                })?.apply {
                    request1.forEach { (key, value) ->
                        //编码key value字符串
                        addQueryParameter(key, value)
                    }
                }
                request.url(builder.toString())
                    .get()
                request.build()
            }

            // Headers are added after the URL and body. finalizeRequestHeaders runs last, so a
            // subclass can replace any common header.
            setCommonRequestHeaders(request)
            finalizeRequestHeaders(request)

            //在准备发起网络请求前，判断当前网络环境是否可用
            if (!NetworkUtils.isNetworkEnable(RuntimeInfo.applicationContext)) {
                // The offline check runs only after params and headers are built. It fails with
                // 30404 and a time of 0.
                failCallback(
                    hashMapOf(),
                    "30404",
                    "network_not_work",
                    callbackWeak,
                    callback,
                    0
                )
                return
            }

            // Timestamp taken just before the call, so the network time excludes parameter
            // building and signing.
            networkStartTime = System.currentTimeMillis()
            // The default call is always created, but only one call is executed: the one on
            // newHttpClient when isNewDomain is true, otherwise this one.
            val defaultCall = MTSubscriptionOkHttpHttpClient.defaultHttpClient().newCall(request.build())

            val newResponse = (if (isNewDomain) MTSubscriptionOkHttpHttpClient.newHttpClient().newCall(request.build()) else defaultCall).execute()
            response = newResponse
            val requestDuration = System.currentTimeMillis() - networkStartTime
            networkDurationTime = requestDuration

            // A/B codes are stored before the status check, so a non-200 response still updates
            // A/B state.
            setABResult(newResponse.header(HIT_AB_CODE))

            val responseCode = newResponse.code

            // caller "0" marks this path and agencyRequest uses "1". For example, if the method
            // starts at 0 ms, execute starts at 20 ms and returns at 120 ms, then duration_time
            // and network_duration_time are 100 and request_duration_time is at least 120.
            val hashMap = hashMapOf<String, String>().apply {
                put("path", apiPath)
                put("caller", "0")
                put("duration_time", requestDuration.toString())
                addDurationTelemetry(this, System.currentTimeMillis() - networkRequestStartTime, requestDuration)
                put("msg", newResponse.toString())
                put(
                    "sub_data",
                    request1.entries.joinToString { "${it.key}=${it.value}" })
            }
            // Every response is logged with the extra "0" argument. A non-200 status logs a second
            // event with the same map but without it.
            StatisticsUtils.talnenixExceptionEvent(
                hashMap,
                "4",
                "0"
            )

            if (responseCode != FIELD_HTTP_SUCCESS_CODE) {
                StatisticsUtils.talnenixExceptionEvent(
                    hashMap,
                    "4"
                )
                // The exception reaches the catch below, which reports 10003 with the exception's
                // text.
                throw MTSubscriptionServerException(responseCode, newResponse)
            }

            //正确获取到网络请求结果
            responseBodyString = newResponse.body?.string()
            // The body is read once into a string, and the same string is both parsed and passed
            // to successCallback.
            if (responseBodyString != null) {
                SSLog.d(
                    "response",
                    "url:${apiPath} \n params:${request1} \n response:${responseBodyString}"
                )
                // Non-JSON text or a missing "code" field throws JSONException, and the catch
                // turns that into a 10003 failure.
                val json = JSONObject(responseBodyString)
                if (json.getInt(FIELD_CODE) == FIELD_SUCCESS_CODE) {
                    // This is a key lookup on the parsed object, so "data" appearing only inside
                    // some other value does not count. GetConfigAllData types always parse the
                    // full body.
                    val result = if (
                        json.has(FIELD_DATA) &&
                        GetConfigAllData::class.java.isAssignableFrom(clz).not()
                    ) {
                        // When the envelope has "data" and clz is not a GetConfigAllData type,
                        // only that value is parsed. getString gives the nested object's JSON
                        // text.
                        GsonUtils.safeParse(json.getString(FIELD_DATA), clz)
                    } else {
                        GsonUtils.safeParse(responseBodyString, clz)
                    }

                    // safeParse returning null is reported as 10003 "parse_data_null", not as
                    // success.
                    if (result != null) {
                        // Timing keys are added to request1 before the callback, so the callback
                        // sees request_duration_time and network_duration_time next to the sent
                        // params.
                        addDurationTelemetry(request1, System.currentTimeMillis() - networkRequestStartTime, requestDuration)
                        successCallback(request1, result, callbackWeak, callback, requestDuration, responseBodyString)
                    } else {
                        addDurationTelemetry(request1, System.currentTimeMillis() - networkRequestStartTime, requestDuration)
                        failCallback(
                            request1,
                            ERROR_CODE_INVALID_DATA,
                            "parse_data_null",
                            callbackWeak,
                            callback,
                            requestDuration
                        )
                    }
                } else {
                    addDurationTelemetry(request1, System.currentTimeMillis() - networkRequestStartTime, requestDuration)
                    // The server's error_code and message are passed through as they are. If
                    // either field is missing, getString throws, and the catch reports 10003
                    // instead.
                    failCallback(
                        request1,
                        json.getString(FIELD_ERROR_CODE),
                        json.getString(FIELD_MESSAGE),
                        callbackWeak,
                        callback,
                        requestDuration
                    )
                }
            } else {
                addDurationTelemetry(request1, System.currentTimeMillis() - networkRequestStartTime, requestDuration)
                // A null body on a 200 response is reported as 10005.
                failCallback(
                    request1,
                    ERROR_CODE_SERVICE_RESPONSE_NIL,
                    "responseBody is null",
                    callbackWeak,
                    callback,
                    requestDuration
                )
            }

        } catch (e: Exception) {
            // Example: start 1000, execute starts at 1050 and times out at 11050.
            // networkDurationTime is null, so durationTime is 10000, requestDuration is 10050 and
            // finalDuration is 10000. If the failure happens before execute, durationTime is null
            // and finalDuration falls back to requestDuration.
            val stampsMs = System.currentTimeMillis()
            val requestDuration = stampsMs - networkRequestStartTime
            val durationTime = networkDurationTime
                ?: if (networkStartTime > 0L) stampsMs - networkStartTime else null
            val finalDuration = durationTime ?: requestDuration
            // Statistics are guarded so that a failure while logging still lets failCallback run.
            try {
                StatisticsUtils.talnenixExceptionEvent(
                    hashMapOf<String, String>().apply {
                        put("path", apiPath)
                        put("caller", "0")
                        put("duration_time", finalDuration.toString())
                        addDurationTelemetry(this, requestDuration, durationTime)
                        put("msg", e.message.toString())
                        put(
                            "fail_scene",
                            sdkRequestFailScene(e, RuntimeInfo.applicationContext != null)
                        )
                    },
                    "4"
                )
            } catch (t: Throwable) {
                SSLog.e("SubRequest", t, "statistics failed in catch, path=${apiPath}")
            }
            // A copy receives the timing keys, so request1 itself is not changed here. Every
            // caught exception is reported as 10003 with e.toString() as the message.
            failCallback(
                HashMap(request1).apply { addDurationTelemetry(this, requestDuration, durationTime) },
                ERROR_CODE_INVALID_DATA,
                e.toString(),
                callbackWeak,
                callback,
                finalDuration
            )
        } finally {
            // Runs on every exit, including the early returns, where response is still null and is
            // skipped.
            close(response)
        }

    }

    /**
     * 代理请求，结果以 AgentData 回调
     */
    fun agencyRequest(callback: TalneNix.AgencyRequestCallback, isPost: Boolean) {
        // Unlike request, there is no SDK-initialized check and no new-domain client. Any pre-call
        // failure or caught exception reports AgentData("", 0, null).
        val request = Request.Builder()
        val requestStartTime = System.currentTimeMillis()
        var response: Response? = null
        try {
            //请求参数
            val paras = createFetchRequestParams()
            if (paras.isEmpty()) {
                // An empty parameter map returns code 0 and no headers without building a request.
                callback.onCallback(AgentData("", 0, null))
                return
            }

            // Same merge order as request: common params, then fetch params overwrite them, then
            // signature entries overwrite both.
            val requestParams = createCommonParams().apply {
                putAll(paras)
                putAll(addParamsSignHashMap(this))
            }

            if (isPost) {
                request.url(getSubApiUrl())
                // 构建一次以校验 url 已设置
                request.build()
                setCommonRequestBody(request, requestParams)
            } else {
                val builder = (getSubApiUrl().let { value ->
                    try {
                        value.toHttpUrl()
                    } catch (e: IllegalArgumentException) {
                        null
                    }?.newBuilder()
                })?.apply {
                    requestParams.forEach { (key, value) ->
                        addQueryParameter(key, value)
                    }
                }
                request.url(builder.toString())
                    .get()
                request.build()
            }

            setCommonRequestHeaders(request)
            finalizeRequestHeaders(request)

            //在准备发起网络请求前，判断当前网络环境是否可用
            if (!NetworkUtils.isNetworkEnable(RuntimeInfo.applicationContext)) {
                // When offline, the caller gets the same empty AgentData as for empty params.
                callback.onCallback(AgentData("", 0, null))
                return
            }

            val networkStartTime = System.currentTimeMillis()

            response = MTSubscriptionOkHttpHttpClient.defaultHttpClient().newCall(request.build()).execute()
            // A/B codes are stored before the duration is taken, so duration_time here includes
            // that handling.
            setABResult(response.header(HIT_AB_CODE))

            val duration = System.currentTimeMillis() - networkStartTime

            val responseCode = response.code
            // Unlike request, no request_duration_time or network_duration_time keys are added
            // here.
            val hashMap = hashMapOf<String, String>().apply {
                put("path", apiPath)
                put("caller", "1")
                put("duration_time", duration.toString())
                put("msg", response.toString())
                put("sub_data", requestParams.entries.joinToString { "${it.key}=${it.value}" })
            }
            StatisticsUtils.talnenixExceptionEvent(
                hashMap,
                "4",
                "0"
            )

            if (responseCode != FIELD_HTTP_SUCCESS_CODE) {
                StatisticsUtils.talnenixExceptionEvent(
                    hashMap,
                    "4"
                )
                // The callback fires here with the status code. The catch skips its own callback
                // for this exception, so a non-200 status reaches the caller once.
                callback.onCallback(AgentData("", responseCode, response.headers))
                throw MTSubscriptionServerException(responseCode, response)
            }

            response.body?.let {
                //正确获取到网络请求结果
                val data = GsonUtils.safeParse(it.string(), Any::class.java)!!
                // The HTTP status and response headers are passed together with the parsed body.
                callback.onCallback(AgentData(data, responseCode, response.headers))
            }
        } catch (e: Exception) {
            // The duration in the catch is measured from the method start, so it includes
            // parameter building, unlike duration_time on the success path.
            val duration = System.currentTimeMillis() - requestStartTime
            StatisticsUtils.talnenixExceptionEvent(
                hashMapOf<String, String>().apply {
                    put("path", apiPath)
                    put("caller", "1")
                    put("duration_time", duration.toString())
                    put("msg", e.message.toString())
                },
                "4"
            )

            if (e !is MTSubscriptionServerException) {
                callback.onCallback(AgentData("", 0, null))
            }

        } finally {
            close(response)
        }
    }

    private fun bodyToString(request: Request): String {
        return try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body!!.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "error"
        }
    }

    /**
     * Null entries are skipped and IOException is only printed. Other exceptions from close()
     * propagate out of the finally block.
     */
    private fun close(vararg closeables: Closeable?) {
        if (closeables.isEmpty())
            return
        for (closeable in closeables) {
            if (closeable == null)
                continue
            try {
                closeable.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    companion object{
        val MIME_TYPE_JSON: MediaType = "application/x-www-form-urlencoded".toMediaType()


        /**
         * Mutates and returns the same map. request_duration_time is always written and
         * network_duration_time only when it is non-null.
         */
        private fun addDurationTelemetry(
            map: HashMap<String, String>,
            requestDurationTime: Long,
            networkDurationTime: Long? = null
        ): HashMap<String, String> {
            map[KEY_REQUEST_DURATION_TIME] = requestDurationTime.toString()
            if (networkDurationTime != null) {
                map[KEY_NETWORK_DURATION_TIME] = networkDurationTime.toString()
            }
            return map
        }

        /**
         * Order matters: an uninitialized SDK wins over any exception type, and
         * SocketTimeoutException is an IOException, so it must be tested first. For example, a
         * timeout with the SDK initialized gives "network_timeout".
         */
        internal fun sdkRequestFailScene(e: Exception, isSdkInitialized: Boolean): String {
            return when {
                !isSdkInitialized -> "sdk_not_init"
                e is SocketTimeoutException -> "network_timeout"
                e is IOException -> "network_error"
                else -> "unknown"
            }
        }
        private const val CONTENT_TYPE = "Content-Type"
        /**
         * The status is compared exactly, so any HTTP status other than 200 goes down the failure
         * path.
         */
        private const val FIELD_HTTP_SUCCESS_CODE = 200
        const val FIELD_FAIL_CODE = 1
        /**
         * Compared with the envelope's "code" field, not with the HTTP status.
         */
        const val FIELD_SUCCESS_CODE = 0
        private const val FIELD_CODE = "code"
        private const val FIELD_MESSAGE = "message"
        private const val FIELD_DATA = "data"
        private const val FIELD_ERROR_CODE = "error_code"
        /**
         * Shared by the empty-params, null-parse and every-caught-exception failures, so the
         * failInfo text is what tells these cases apart.
         */
        private const val ERROR_CODE_INVALID_DATA = "10003"
        private const val ERROR_MSG_INVALID_DATA = "参数不合法"
        private const val HIT_AB_CODE = "hit_ab_code"
        private const val KEY_REQUEST_DURATION_TIME = "request_duration_time"
        private const val KEY_NETWORK_DURATION_TIME = "network_duration_time"

        private const val ERROR_CODE_SERVICE_RESPONSE_NIL = "10005"


        /**
         * X www form URL ENCODE
         */
        private const val X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded"

        const val RELEASE_BASE_URL = "https://captain.example"
        const val PRE_BASE_URL = "http://captain-pre.example"
        const val BETA_BASE_URL = "http://captain-beta.example"
        const val DEV_BASE_URL = "http://captain-pre.example"
    }

    /**
     * A null or thrown lookup is logged and yields "", so getSubApiUrl then returns only the
     * relative apiPath.
     */
    private fun getBaseUrl(type: Int) =
        runCatching { ACValue.getBaseUrl(type)!! }
            .getOrElse { t -> SSLog.e("SubRequest", t, "getBaseUrl failed, envType=$type"); "" }

    /**
     * The header is split on commas and each piece is stored as true. For example, "12,34" sets
     * keys 12 and 34 in the SparseBooleanArray. A missing header leaves A/B state unchanged.
     */
    private fun setABResult(hitABCodesStr: String?) {
        if (hitABCodesStr != null) {
            val arr = hitABCodesStr.split(",")
            val sba = SparseBooleanArray()
            arr.forEach {
                sba.append(it.toInt(), true)
            }
            try {
                val applicationContext = RuntimeInfo.applicationContext
                val agent = ABTestingManager.getAgent()
                // With no agent, the codes are dropped after a warning. A Throwable from the agent
                // is caught below and only logged.
                if (agent == null) {
                    BaseLog.w("ABTestingManager", "null agent!")
                } else {
                    agent.saveBooleans(
                        applicationContext,
                        sba
                    )
                }
                SSLog.d("abCode", "setIsInABTesting:$hitABCodesStr")
            } catch (t: Throwable) {
                SSLog.d("abCode", "abtest null")
            }
        }
    }
}
