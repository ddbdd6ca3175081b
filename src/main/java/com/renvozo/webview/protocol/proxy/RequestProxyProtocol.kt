/*
 * Carries out HTTP requests on behalf of a web page and sends each outcome back to the page
 * through evaluateJavascript as a JsCallback carrying handlerCode. The page's JSON is parsed into
 * RequestParams, and request() then builds an OkHttp client and request and runs the call on an IO
 * coroutine tied to the view. Each failure becomes a status code and message rather than an
 * exception thrown back to the page. Cookies are shared across all instances through one in-memory
 * jar. A response is packaged as a ResponseModel with body, status, headers, Set-Cookie values and
 * the timings from NetworkTimingListener.
 */
package com.renvozo.webview.protocol.proxy

import android.app.Activity
import android.net.Uri
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.network.OkHttpContinuation
import com.renvozo.webview.utils.GsonUtils
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UnProguard
import com.renvozo.webview.utils.UriUtils
import app.signing.SigningInterceptor
import okhttp3.Call
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class RequestProxyProtocol(activity: Activity, webView: CommonWebView, uri: Uri) :
    ProtocolScript(activity, webView, uri) {

    @Suppress("SpellCheckingInspection")
    companion object {
        /**
         * Held in the companion so every instance and every per-request OkHttpClient shares one
         * cookie store for the life of the process; nothing here writes it to disk.
         */
        private val cookieJar = InMemoryCookieJar()
    }

    private class InMemoryCookieJar : CookieJar {
        private val storage = ArrayList<Cookie>()
        @Synchronized
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            for (newCookie in cookies) {
                var oldCookie: Cookie? = null
                for (cookie in storage) {
                    // A cookie counts as the same only when name, domain, path and hostOnly all
                    // match; if several stored entries matched, the loop keeps the last, and only
                    // that one is removed.
                    if (newCookie.name == cookie.name && newCookie.domain == cookie.domain && newCookie.path == cookie.path && newCookie.hostOnly == cookie.hostOnly) {
                        oldCookie = cookie
                    }
                }
                if (oldCookie != null) {
                    storage.remove(oldCookie)
                }
                // The new cookie is always appended, so a replaced cookie moves to the end of the
                // list.
                storage.add(newCookie)
            }
        }

        @Synchronized
        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val cookies = ArrayList<Cookie>()
            for (cookie in storage) {
                // Matching is left to OkHttp's Cookie.matches for the request URL; an empty store
                // yields an empty list.
                val matches: Boolean = cookie.matches(url)
                if (matches) {
                    cookies.add(cookie)
                }
            }
            return cookies
        }
    }

    /**
     * Gson-serialized result sent to the page; with a null response, as on the error paths, data,
     * statusCode, headers and cookies all stay null and only the timings carry information.
     */
    class ResponseModel(
        resp: Response?,
        responseType: String?,
        profile: NetworkTimingListener.Timings
    ) {
        @SerializedName("profile")
        private val profile: NetworkTimingListener.Timings = profile

        @SerializedName("data")
        private var data: Any? = null

        @SerializedName("statusCode")
        private var statusCode: Int? = null

        @SerializedName("header")
        private var headers: Map<String, String>? = null

        @SerializedName("cookies")
        private var cookies: List<String>? = null

        init {
            // A body can be consumed only once, so exactly one of bytes() or string() is read:
            // "arrayBuffer" gives a byte array, and any other value, null included, gives a
            // decoded string.
            data = if (responseType == "arrayBuffer") {
                resp?.body?.bytes()
            } else {
                resp?.body?.string()
            }
            statusCode = resp?.code
            val _headers = resp?.headers
            if (_headers != null) {
                val count = _headers.size
                val headers: MutableMap<String, String> = HashMap()
                val cookies: MutableList<String> = ArrayList()
                for (i in 0 until count) {
                    // Set-Cookie lines go to their own list so repeated cookies are all kept; for
                    // other names the map keeps only the last value, so two Vary headers leave the
                    // second. The name comparison is exact-case.
                    if ("Set-Cookie" == _headers.name(i)) {
                        cookies.add(_headers.value(i))
                        continue
                    }
                    headers[_headers.name(i)] = _headers.value(i)
                }
                this.headers = headers
                this.cookies = cookies
            } else {
                cookies = null
                headers = null
            }
        }
    }

    class RequestParams : UnProguard {
        @SerializedName("url")
        var url: String = ""

        @SerializedName("header")
        var headers: Map<String, String>? = null

        @SerializedName("method")
        var method: String = "GET"

        @SerializedName("data")
        var data: Map<String, JsonElement>? = null

        /**
         * In milliseconds; the default 20000 is 20 seconds, and request() applies it to the
         * connect, read, write and whole-call timeouts alike.
         */
        @SerializedName("timeout")
        var timeout: Long = 20000

        @SerializedName("verifyFields")
        var verifyFields: Array<String>? = null

        // arrayBuffer
        @SerializedName("responseType")
        var responseType: String? = null

        /**
         * True unless some header value, under any header name, equals
         * application/x-www-form-urlencoded exactly; null headers mean JSON. For example
         * {Content-Type: application/x-www-form-urlencoded} gives false and selects a form body.
         */
        val json: Boolean
            get() = headers == null || !headers!!.containsValue("application/x-www-form-urlencoded")
    }

    /**
     * Reads the Ab-Current-List header, for example "3,17", parses it into [3, 17] and passes
     * those codes to abTestingListener; any non-numeric entry throws NumberFormatException, which
     * is logged, and no codes are entered.
     */
    private suspend fun reportAb(response: Response?) {
        // Without a live webView there is no context to hand to the listener, so nothing is
        // reported.
        val current = webView ?: return
        try {
            var list: String? = null
            if (response != null) {
                list = response.header("Ab-Current-List")
            }
            if (!list.isNullOrEmpty()) {
                val listInt: IntArray =
                    list.split(",").map { it.toInt() }.toIntArray()
                abTestingListener.enterABTestingCodes(current.context, *listInt)
            }
            Logger.debug("CommonWebView", "Ab-Current-List: $list")
        } catch (e: Exception) {
            Logger.error("CommonWebView", e.toString())
        }
    }

    /**
     * Builds a fresh OkHttpClient for each call so the page-supplied timeout applies, then
     * launches the network work on Dispatchers.IO in the view's scope; it returns before the
     * request finishes and reports only through evaluateJavascript.
     */
    private fun request(model: RequestParams) {
        val current = webView ?: return
        val clientBuilder = OkHttpClient.Builder()
            .eventListener(NetworkTimingListener.instance)
            .cookieJar(cookieJar)
            .connectTimeout(
                model.timeout,
                TimeUnit.MILLISECONDS
            )
            .readTimeout(
                model.timeout,
                TimeUnit.MILLISECONDS
            )
            .writeTimeout(
                model.timeout,
                TimeUnit.MILLISECONDS
            )
            .callTimeout(
                model.timeout,
                TimeUnit.MILLISECONDS
            )
        val verifyFields: Array<String>? = model.verifyFields
        // Application interceptors run in the order added: the listener's chosen interceptors
        // first, then RequestProxyInterceptor with the WebView user agent, then
        // SigningInterceptor, which therefore sees the request after the earlier ones have changed
        // it.
        for (chosen in appCommandScriptListener.getChosenFiles()) {
            clientBuilder.addInterceptor(chosen)
        }

        val webkit = current.settings.userAgentString
        clientBuilder.addInterceptor(RequestProxyInterceptor(model, webkit))

        val signingInterceptor =
            SigningInterceptor(current.context.applicationContext, appCommandScriptListener.getAuthority())
        clientBuilder.addInterceptor(signingInterceptor)

        val okHttpClient: OkHttpClient = clientBuilder.build()
        current.viewScope.launch(Dispatchers.IO) {
            // Request.Builder rejects a malformed URL with IllegalArgumentException, which is
            // reported to the page as 422 without any call being made.
            val httpRequest: Request = try {
                buildHttpRequest(model)
            } catch (e: IllegalArgumentException) {
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(model, 422, 24, e.toString())
                    )
                )
                return@launch
            }
            val call: Call = okHttpClient.newCall(httpRequest)

            // Removes this call's timings from the shared listener on failure too, so no entry
            // lingers for a finished call, and sends a ResponseModel whose response fields are
            // null.
            fun evaluateError(code: Int, message: String?) {
                val profile: NetworkTimingListener.Timings =
                    NetworkTimingListener.instance.removeTimings(call)
                val responseModel = ResponseModel(null, model.responseType, profile)
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(model, code, 24, message),
                        responseModel
                    )
                )
            }

            val responseModel: ResponseModel
            try {
                // Suspends until OkHttpContinuation resumes the coroutine with the response or an
                // exception.
                val resp: Response = suspendCancellableCoroutine { continuation ->
                    call.enqueue(OkHttpContinuation(continuation))
                }
                val profile: NetworkTimingListener.Timings =
                    NetworkTimingListener.instance.removeTimings(call)
                // Building the model reads the body, so a failure while reading it also lands in
                // the catch blocks below.
                responseModel = ResponseModel(resp, model.responseType, profile)
                reportAb(resp)
            } catch (e: IllegalArgumentException) {
                evaluateError(422, e.toString())
                return@launch
            } catch (e: UnknownHostException) {
                evaluateError(503, e.toString())
                return@launch
            } catch (e: ConnectException) {
                evaluateError(503, e.toString())
                return@launch
            } catch (e: InterruptedIOException) {
                evaluateError(408, e.toString())
                return@launch
            } catch (e: Exception) {
                evaluateError(400, e.toString())
                return@launch
            }
            // Success is reported with code 0 whatever the HTTP status; the real status travels in
            // ResponseModel.statusCode, so a 404 response still arrives through this path.
            evaluateJavascript(
                JsCallback(
                    handlerCode,
                    ResponseMeta(model, 0, 27, null),
                    responseModel
                )
            )
        }
    }

    /**
     * Gnum-Token and X-Origin-Gnum are added only when eventListener holds non-empty values. GET
     * sends no body, while POST, PUT, DELETE and PATCH each take one from buildRequestBody.
     */
    private fun buildHttpRequest(params: RequestParams): Request {
        val builder = Request.Builder()
        val gnum = eventListener.gnumToken
        if (!gnum.isNullOrEmpty()) {
            builder.header("Gnum-Token", gnum)
        }
        val gid = eventListener.gid
        if (!gid.isNullOrEmpty()) {
            builder.header("X-Origin-Gnum", gid)
        }
        builder.url(params.url)
        when (params.method) {
            "GET" -> {
                builder.get()
            }
            "POST" -> {
                builder.post(buildRequestBody(params))
            }
            "PUT" -> {
                builder.put(buildRequestBody(params))
            }
            "DELETE" -> {
                builder.method("DELETE", buildRequestBody(params))
            }
            "PATCH" -> {
                builder.patch(buildRequestBody(params))
            }
            else -> {
            }
        }
        return builder.build()
    }

    /**
     * Chooses between a JSON body with no media type and a form body according to
     * RequestParams.json.
     */
    private fun buildRequestBody(params: RequestParams): RequestBody {
        return if (params.json) {
            val fromModel: Map<String?, Any?>  = emptyMap()
            val json: String = GsonUtils.getGson().toJson(fromModel)
            
            RequestBody.create(null, json)
        } else {
            val formBody: FormBody = FormBody.Builder().build()

            formBody
        }
    }

    /**
     * Returns true on every path. With security checks on, a page whose URL isn't privacy-agreed
     * gets an error callback and no request; with no webView the method returns at once without
     * any callback.
     */
    override fun execute(): Boolean {
        if (CommonWebView.isSecurityCheckEnabled()) {
            val current = webView ?: return true
            val agree = UriUtils.isPrivacyAgreed(current.url)
            if (!agree) {
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(
                            null,
                            401001,
                            28,
                            "Disagree Privacy Policy"
                        )
                    )
                )
                return true
            }
        }
        requestParams1(RequestParamsCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    /**
     * Errors are handled in two stages: notify turns unparseable JSON into a 422 callback carrying
     * the raw string, and onReceiveValue turns exceptions thrown while setting up the request into
     * a 400 callback; failures of the call itself are reported inside request's coroutine.
     */
    inner class RequestParamsCallback : JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(model: RequestParams) {
            try {
                request(model)
            } catch (e: Exception) {
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(
                            model,
                            400,
                            24,
                            e.toString()
                        )
                    )
                )
            }
        }

        override fun notify(string: String) {
            try {
                val params: RequestParams =
                    GsonUtils.getGson().fromJson(string, RequestParams::class.java)
                onReceiveValue(params)
            } catch (e: Exception) {
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(
                            string,
                            422,
                            24,
                            e.toString()
                        )
                    )
                )
            }
        }
    }
}
