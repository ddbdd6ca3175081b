/*
 * Adds sig, sig_time and sig_version parameters to GET queries and form POST bodies. When the
 * stored signing flag is off, or SigEntity.generatorSig throws or yields null, the values "false",
 * "0" and "0" are sent instead. Otherwise the signature comes from the URL path without its
 * leading slash, the query values and then the form values in order, and the app id.
 */
package app.push

import com.renvozo.secret.SigEntity
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

/** [SignatureInterceptor] 签名处理拦截器，为请求添加签名参数 */
internal class SignatureInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        val originalRequest = realChain.request()
        val requestBuilder = originalRequest.newBuilder()
        var signature: Array<String>
        // 确保配置实例已初始化
        PushConfig.getInstance()
        if (!PreferenceStore.getBoolean(PushEnv.appContext, "MTPushInnerConfig", "key_use_http_sig_push", false)) {
            // 未开启 http 签名时使用默认值
            signature = arrayOf("false", "0", "0")
        } else {
            // 根据请求参数计算签名
            val method = originalRequest.method
            val httpUrl = originalRequest.url
            // Names come from a set, and queryParameter gives the first value for each name, so
            // "?a=1&a=2&b=3" gives len 3 but values ["1", "3", null].
            val names = httpUrl.queryParameterNames.iterator()
            val len = httpUrl.querySize
            val body = originalRequest.body
            // Body values count only for a POST with a FormBody; any other body adds nothing.
            val len2 = if (("POST" == method) && body is FormBody) body.size else 0
            val paramValues = arrayOfNulls<String>(len + len2)
            var index = 0
            while (names.hasNext()) {
                paramValues[index] = httpUrl.queryParameter(names.next())
                index++
            }
            if (len2 > 0) {
                val fromBody = originalRequest.body as FormBody
                for (i in 0 until len2) {
                    paramValues[index] = fromBody.value(i)
                    index++
                }
            }
            // For example, "/api/bind" becomes "api/bind" before signing.
            var urlPath = httpUrl.encodedPath
            if (urlPath.startsWith("/")) {
                urlPath = urlPath.substring(1)
            }
            var entity: SigEntity? = null
            try {
                val context = PushEnv.appContext
                val appKey = PushSender.getAppId(context)
                entity = SigEntity.generatorSig(urlPath, paramValues, appKey, context)
            } catch (e: Throwable) {
                PushSender.getLogger().error("pushInterceptor errors.", e)
            }

            // A null entity, after a caught failure, falls back to the same values as the disabled
            // case.
            signature = if (entity != null) arrayOf(entity.sig, entity.sigTime, entity.sigVersion) else arrayOf("false", "0", "0")
        }

        if (signature.size == 3) {
            val method = originalRequest.method
            if ("GET" == method) {
                val newHttpUrl = originalRequest
                        .url.newBuilder()
                newHttpUrl.addQueryParameter("sig", signature[0])
                        .addQueryParameter("sig_time", signature[1])
                        .addQueryParameter("sig_version", signature[2])
                requestBuilder.url(newHttpUrl.build())
            } else if ("POST" == method && originalRequest.body is FormBody) {
                // Original fields are copied first, then the three signature fields are added at
                // the end.
                val formBuilder = FormBody.Builder()
                // Only a POST carrying a FormBody gets the signature fields.
                val formBody = originalRequest.body as FormBody
                for (i in 0 until formBody.size) {
                    formBuilder.add(
                            formBody.name(i),
                            formBody.value(i))
                }
                formBuilder.add("sig", signature[0])
                formBuilder.add("sig_time", signature[1])
                formBuilder.add("sig_version", signature[2])

                requestBuilder.post(formBuilder.build())
            }
        }

        // Requests that are neither GET nor a form POST go on without signature fields.
        return realChain.proceed(requestBuilder.build())
    }

}
