/*
 * Adds common parameters to every GET query string and form POST body before the request continues
 * down the chain. App id, device stamp, device and OS details and app version are worked out on
 * the first call and cached in this instance. Each call then copies that cache and adds fresh
 * values: last bind time, language, country, and gnum and uid when set. The parameter map is
 * logged only when its text differs from the last logged one. findParamValue reads a named
 * parameter back from the request behind a response.
 */
package app.push

import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

/** [HeaderInterceptor] http 请求公共参数拦截器，在 http 请求提交时，动态添加公共参数 */
internal class HeaderInterceptor : Interceptor {
    // 上次输出日志时的参数串，用于日志输出去重
    private var lastLogged: String? = null
    /**
     * Stays null until the first intercept call, then holds the fixed values; each call works on a
     * copy so per-request additions never enter the cache.
     */
    private var cachedParams: HashMap<String, String?>? = null

    companion object {
        /**
         * 根据参数名称获取参数值
         *
         * @param paramName     参数名称
         * @param originalRespose 响应对象，从其请求中取参数
         * @return 请求的参数值
         */
        @JvmStatic
        fun findParamValue(paramName: String?, originalRespose: Response): String? {
            // Searches the query for GET and the form body for POST, returning the first matching
            // value, so for "?a=1&a=2" the name "a" gives "1"; any other method, an empty name or
            // no match gives null.
            val request = originalRespose.request
            if (!TextUtils.isEmpty(paramName)) {
                if ("GET" == request.method) {
                    val url = request.url
                    val size = url.querySize
                    for (i in 0 until size) {
                        if (paramName == url.queryParameterName(i)) {
                            return url.queryParameterValue(i)
                        }
                    }
                } else if ("POST" == request.method) {
                    val body = request.body as FormBody
                    val size = body.size
                    for (i in 0 until size) {
                        if (paramName == body.encodedName(i)) {
                            // The value comes back in its encoded form, as sent on the wire.
                            return body.encodedValue(i)
                        }
                    }
                }
            }
            return null
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val realInterceptorChain = chain as RealInterceptorChain
        val originalRequest = realInterceptorChain.request()
        val requestBuilder = originalRequest.newBuilder()

        // 1. 只需要取一次，之后使用缓存
        var baseParams = cachedParams
        if (baseParams == null) {
            baseParams = HashMap()
            //app信息
            val context = PushEnv.appContext
            val appId = PushSender.getAppId(context)
            baseParams["app_id"] = appId
            // 确保配置实例已初始化
            PushConfig.getInstance()
            // The stamp is read from PreferenceStore; when missing, a random UUID is created and
            // stored, so later calls and later instances reuse the same value.
            var stamp = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_device_id")
            if (TextUtils.isEmpty(stamp)) {
                stamp = UUID.randomUUID().toString()
                PushConfig.getInstance()
                PreferenceStore.putString(PushEnv.appContext, "MTPushInnerConfig", "key_device_id", stamp)
            }

            baseParams["stamp"] = stamp
            baseParams["sdk_version"] = "2.7.2"
            PushConfig.getInstance()
            baseParams["source"] = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_flavor")

            baseParams["manufacturer"] = Build.MANUFACTURER
            baseParams["device_model"] = Build.MODEL
            baseParams["os_version"] = Build.VERSION.SDK_INT.toString()
            baseParams["os_type"] = 2.toString()
            //app信息
            var version: String? = PayloadParser.cachedVersion
            // A cached version wins; otherwise that one app id reads a system property, a
            // non-empty id uses the package versionName ("" if the lookup failed), and an empty id
            // gives "unknown", which is not cached.
            if (!TextUtils.isEmpty(version)) {
                //直接用缓存值
            } else if ("YOUR_MEIOS_APP_ID".equals(appId, ignoreCase = true)) {
                version = getSystemProperty("ro.build.version.meios")
                PayloadParser.cachedVersion = version
            } else if (!TextUtils.isEmpty(appId)) {
                var info: PackageInfo? = null
                try {
                    info = context.packageManager.getPackageInfo(context.packageName, 0)
                } catch (e: Exception) {
                    PushSender.getLogger().error(e)
                }
                version = info?.versionName ?: ""
                PayloadParser.cachedVersion = version
            } else {
                version = "unknown"
            }
            baseParams["version"] = version
            var info: PackageInfo? = null
            try {
                info = context.packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: Exception) {
                PushSender.getLogger().error(e)
            }

            // Falls back to -1 when the package lookup failed.
            baseParams["version_code"] = (info?.versionCode ?: -1).toString()
            cachedParams = baseParams
        }
        // Copy so that last_bind, lang, country, gnum and uid below do not leak into cachedParams.
        val params = HashMap(baseParams)
        // 上一次绑定的时间，没有就不添加
        PushConfig.getInstance()
        val lastBind = PreferenceStore.getLong(PushEnv.appContext, "MTPushInnerConfig", "key_bind_token_last_time")

        // A stored value of 0 is taken as no bind yet, and the parameter is left out.
        if (lastBind != 0L) {
            params["last_bind"] = lastBind.toString()
        }

        // 2. 城市信息和language
        val context = PushEnv.appContext
        PushConfig.getInstance()
        var language = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_app_lang")
        // With no stored language, the default locale string, such as "en_US", is used.
        if (TextUtils.isEmpty(language)) {
            val locale = context.resources.configuration.locale
            language = Locale.getDefault().toString()
        }
        params["lang"] = language
        PushConfig.getInstance()
        val country = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_country")
        // An empty stored country falls back to the default locale's country code.
        params["country"] = if (TextUtils.isEmpty(country)) Locale.getDefault().country else country

        // 4. 非必须值
        val gid = PushConfig.getGid()
        if (!TextUtils.isEmpty(gid)) {
            params["gnum"] = gid
        }
        val uid = PushConfig.getUid()
        if (uid != 0L) {
            params["uid"] = uid.toString()
        }

        // 5. 按照需要添加参数
        val url = originalRequest.url
        var path = url.encodedPath
        // The map's text doubles as the deduplication key, so a repeated identical parameter set
        // is logged once.
        val lastLog = params.toString()
        // 获取请求路径（不拼接参数）
        if (!TextUtils.isEmpty(lastLog) && lastLog != lastLogged) {
            lastLogged = lastLog
            // Shortens the logged path to its last segment: "/v1/bind" becomes "bind", while
            // "/v1/" keeps the whole path because the index after the slash equals the length.
            var sepIndex = path.lastIndexOf("/")
            if (sepIndex >= 0 && ++sepIndex < path.length) {
                path = path.substring(sepIndex)
            }
            PushSender.getLogger().info("$path -> $lastLogged")
        }
        val paramKeys: Iterator<String> = params.keys.iterator()
        // Requests other than GET and a form POST pass through without the common parameters.
        if ("GET" == originalRequest.method) {
            val newHttpUrl = originalRequest
                    .url.newBuilder()
            while (paramKeys.hasNext()) {
                val key = paramKeys.next()
                // Added after any existing query parameters; a null value adds the name with no
                // value.
                newHttpUrl.addQueryParameter(key, params[key])
            }
            requestBuilder.url(newHttpUrl.build())
        } else if ("POST" == originalRequest.method && originalRequest.body is FormBody) {
            // The form is rebuilt with the original fields first and the common ones after, with
            // null values sent as "".
            val formBuilder = FormBody.Builder()
            val formBody = originalRequest.body as FormBody
            for (i in 0 until formBody.size) {
                formBuilder.add(
                        formBody.name(i),
                        formBody.value(i))
            }
            while (paramKeys.hasNext()) {
                val key = paramKeys.next()
                formBuilder.add(key, params[key] ?: "")
            }
            requestBuilder.post(formBuilder.build())
        }
        // Any request not changed above goes on unchanged, since the builder started from the
        // original.
        return realInterceptorChain.proceed(requestBuilder.build())
    }
}
