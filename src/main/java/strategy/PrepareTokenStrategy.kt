/*
 * Fetches an upload policy from a strategy server and turns its JSON reply into cached upload
 * token items. `createTokenItems` builds a signed query from the call's bean, options and app
 * state, and sends it as a GET to the host that `resolveRoute` chooses. It then parses the reply
 * into one `TokenItem2` per array element, each holding one `PuffToken` per server key.
 * `getClient` keeps `OkHttpClient` instances in the shared `clientCache`, keyed by timeouts and
 * proxy. Every thrown failure bumps `call.backgroundRetries`, which `resolveRoute` reads to rotate
 * between hosts on the next attempt.
 */
package strategy

import android.text.TextUtils
import app.puff2.PuffTokenCache
import app.puff2.S3Credentials
import app.security.UserAgentHelper
import app.upload.interceptor.PrepareTokenInterceptor
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffCall
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffConfig.Constant.ApiEnv
import com.renvozo.puff.error.HttpException
import com.renvozo.secret.SigEntity
import appcontext.AppContextHolder
import app.upload.LogMessage
import okhttp3.OkHttpClient
import okhttp3.Request
import puff.upload.UploaderFactoryHolder
import upload.error.UploadErrors
import collect.util.CollectionUtils
import java.net.Proxy
import java.net.ProxySelector
import java.net.URI
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import org.json.JSONArray

class PrepareTokenStrategy : PrepareTokenInterceptor() {

    /**
     * Shared cache of HTTP clients, keyed by the string built in `getClient`. It is only read and
     * written inside that synchronized method, and entries are never removed here.
     */
    @JvmField
    val clientCache = HashMap<String, OkHttpClient>()

    override fun getName(): String = NAME

    /**
     * The key comes only from the chosen API environment, for example "apiEnv:STARII". It stays
     * the same across host rotation, because the retry index changes the URL but not the info
     * text.
     */
    override fun getRouteKey(call: PuffCall): String = resolveRoute(call).info

    @Throws(Exception::class)
    override fun createTokenItems(call: PuffCall, retryCount: Int): MutableList<PuffTokenCache.TokenItem2?>? {
        val bean = call.bean
        // Insertion order matters: the signature is computed over the values in this order
        val params = LinkedHashMap<String, String?>()
        params["app"] = bean.module
        params["type"] = bean.fileType.name
        params["count"] = retryCount.toString()
        params["version"] = "1.2.1.1"
        val context = AppContextHolder.context
        // With no context, "app_version" is left out of both the query and the signed values. If
        // looking up the version fails, the value stays empty but is still sent.
        if (context != null) {
            var versionName: String? = ""
            try {
                versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
            }
            params["app_version"] = versionName
        }
        var supportS3 = false
        try {
            // Reports S3 support as "true" only when the uploader class loads. Any exception
            // during loading leaves it "false".
            UploaderFactoryHolder.ensureLoaded()
            if (UploaderFactoryHolder.uploaderClass == null) {
                supportS3 = false
            } else {
                supportS3 = true
            }
        } catch (e: Exception) {
        }

        params["support_s3_upload"] = supportS3.toString()
        params["suffix"] = bean.filePath ?: ""
        params["platform"] = "android"
        val option = call.bean.option
        val accessToken = option.extraData["accessToken"]
        // The token counts only when its text is non-empty and is not the word "null", ignoring
        // case. Only then is it signed and sent as the Access-Token header.
        val isExternalToken: Boolean = accessToken != null && !TextUtils.isEmpty(accessToken.toString()) && !"null".equals(accessToken.toString(), ignoreCase = true)
        // A valid access token is signed as the last value
        val sigStrings = arrayOfNulls<String>(if (isExternalToken) params.size + 1 else params.size)
        if (isExternalToken) {
            sigStrings[params.size] = accessToken.toString()
        }
        var i = 0

        for (value in params.values) {
            sigStrings[i] = value
            i++
        }
        val sigEntity = SigEntity.generatorSig("upload/policy", sigStrings, "YOUR_SIG_APP_ID")
        // These three entries are added after signing, so they travel in the query but are not
        // among the signed values.
        params["sig"] = sigEntity.sig
        params["sigTime"] = sigEntity.sigTime
        params["sigVersion"] = sigEntity.sigVersion

        val config = call.client.config
        val metrics = call.metrics
        val conTimeout = config.connectTimeout.toInt()
        val sockTimeout = config.readTimeout.toInt()
        // These three are declared outside the try so the finally log and the error wrappers can
        // report them, whatever step failed.
        var httpCode = -1
        var exception: Throwable? = null
        var urlStr: String? = null

        val body: String = try {
            val route: UrlRoute = resolveRoute(call)

            val urlBuilder = StringBuilder(route.url!!)
            urlBuilder.append("upload/policy")
            if (!params.isEmpty()) {
                urlBuilder.append("?")
                // Each pair is written as key=encoded&, and the trailing & is then removed.
                // Example: app=a and type=b give "upload/policy?app=a&type=b".
                for ((key, value) in params) {
                    urlBuilder.append(key)
                                .append("=")
                                .append(URLEncoder.encode(value, "utf-8"))
                                .append("&")
                }
                urlBuilder.deleteCharAt(urlBuilder.length - 1)
            }

            urlStr = urlBuilder.toString()

            val client = getClient(conTimeout, sockTimeout, urlStr)

            val builder = Request.Builder()
            builder.url(urlStr)
            builder.get()
            if (isExternalToken) {
                builder.addHeader("Access-Token", accessToken.toString())
            }

            val responseText = client.newCall(builder.build()).execute().use { response ->
                httpCode = response.code

                // Server clock offset in seconds, recorded only once
                try {
                    val codeList = response.headers.toMultimap()["X-Server-Unix"]
                    if (codeList != null && codeList.isNotEmpty()) {
                        val serviceTime = codeList[0].toLong()
                        val localTimeSec = System.currentTimeMillis() / 1000
                        // Offset is local minus server seconds. Example: local 1000 and server 990
                        // store 10. A stored offset of exactly 0 leaves the field open to be
                        // written again on later calls.
                        val offset = (localTimeSec - serviceTime).toInt()
                        if (config.priority == 0) config.priority = offset
                    }
                } catch (e: Throwable) {
                    // A missing or non-numeric header is ignored, so clock parsing never fails the
                    // request.
                    e.message
                }

                val responseBody = response.body
                if (responseBody == null) "" else responseBody.string()
            }

            // A non-200 status throws with that status as the code. A 200 reply whose text
            // contains "err_msg" throws with code -102.
            if (httpCode != 200)
                throw HttpException(urlStr, httpCode, responseText)

            if (responseText.contains("err_msg"))
                throw HttpException(urlStr, -102, responseText)

            responseText
        } catch (e: Throwable) {
            // The increment happens before rethrowing, so the next call to `resolveRoute` moves to
            // the other host in the rotating lists.
            call.backgroundRetries.incrementAndGet()
            exception = e
            // Errors that `UploadErrors.toErrorCode` maps to 1 are rethrown as an `HttpException`
            // with code -1 and the original text. All other errors pass through unchanged.
            if (UploadErrors.toErrorCode(e) == 1) {
                throw HttpException(urlStr, -1, e.toString())
            } else {
                throw e
            }
        } finally {
            // Runs on success and on failure alike. The message carries the HTTP code, which is -1
            // if no response arrived, plus the exception message or "no".
            metrics.addLog(LogMessage("MTPrepareToken.requestStrategy(httpCode:" + httpCode + ",exception:" + (if (exception == null) "no" else exception.message) + ",timeoutConfig:connect=" + conTimeout + ",read=" + sockTimeout + ")"))
        }

        val result: MutableList<PuffTokenCache.TokenItem2?> = ArrayList()
        try {
            // The body must be a JSON array. Elements without an "order" array add nothing, so a
            // valid reply can still yield an empty list.
            val array = JSONArray(body)
            val count = array.length()
            for (i in 0 until count) {
                val item = array.getJSONObject(i)
                val order = item.optJSONArray("order")
                if (order != null) {
                    val uploadParamsList: MutableList<Puff.PuffToken> = java.util.ArrayList()
                    var j = 0
                    while (j < order.length()) {
                        // Each name in "order" is looked up as an object in the same element.
                        // Names with no matching object are skipped, so the token list follows the
                        // server's order minus missing entries.
                        val key = order.optString(j)
                        val `object` = item.optJSONObject(key)
                        if (`object` != null) {
                            // This local shadows the query map declared above. From here on,
                            // `params` is the `PuffToken` being filled.
                            val params = Puff.PuffToken()
                            params.key = `object`.optString("key")
                            // A "token" string takes precedence. Only without it are S3
                            // credentials read, and a token with neither keeps both unset.
                            if (`object`.has("token")) {
                                params.token = `object`.getString("token")
                            } else {
                                val credentials = `object`.optJSONObject("credentials")
                                if (credentials != null) {
                                    val accessKey = credentials.optString("access_key")
                                    val secretKey = credentials.optString("secret_key")
                                    val sessionToken = credentials.optString("session_token")
                                    val credentials1 = S3Credentials()
                                    credentials1.accessKey = accessKey
                                    credentials1.secretKey = secretKey
                                    credentials1.sessionToken = sessionToken
                                    params.credentials = credentials1
                                }
                            }

                            params.accessUrl = `object`.optString("access_url")
                            // bucket
                            val bucket = `object`.optString("bucket")
                            // 过期时间
                            val tempTime = System.currentTimeMillis()
                            // ttl is in seconds. Example: ttl 3600 gives an expiry 3,600,000 ms
                            // after parsing time. A missing ttl gives 0, meaning it expires at
                            // once.
                            val exp = `object`.optLong("ttl") * 1000
                            params.expireTimeMillis = tempTime + exp
                            // upHost
                            val upHost = `object`.optString("url")
                            var backup = `object`.optString("backup_url")
                            val quicUrl = `object`.optString("quic_url")
                            val fopUrl = `object`.optString("fop_url")

                            val upToken = `object`.optString("data")

                            val token: Puff.PuffServer = Puff.PuffServer(key, quicUrl, upHost, backup, fopUrl)
                            token.bucket = bucket
                            token.data = upToken
                            var headerMap = HashMap<String, String>(6)
                            // Extra request headers are read only for these two server keys, and
                            // only when a "header" object is present. Otherwise the headers are
                            // left unset.
                            if ("gcs" == key || "azure" == key) {
                                val headerObject = `object`.optJSONObject("header")
                                if (headerObject != null) {
                                    val iterator = headerObject.keys()
                                    while (iterator.hasNext()) {
                                        val headerKey = iterator.next()
                                        headerMap[headerKey] = headerObject.optString(headerKey)
                                    }
                                    token.headers = headerMap
                                }
                            }

                            // 是否是公开桶
                            var isPublic = `object`.optBoolean("is_public", false)
                            var region = `object`.optString("region")
                            // 限制文件大小
                            var limit = `object`.optLong("fsizeLimit", 0)
                            // A negative limit is clamped to 0, the same value used when the field
                            // is absent.
                            if (limit < 0) {
                                limit = 0
                            }
                            token.isPublic = isPublic
                            token.region = region
                            token.fileSizeLimit = limit
                            // 默认分块信息
                            var ckSize = `object`.optInt("chunk_size", 0).toLong()
                            var tdSize = `object`.optInt("threshold_size", 0).toLong()
                            var blkSize = `object`.optInt("block_size", 0).toLong()

                            // Non-positive or missing sizes fall back to 256 KiB (262,144 bytes)
                            // for chunks and 512 KiB (524,288 bytes) for the threshold.
                            token.chunkSize = if (ckSize > 0) ckSize else (256 * 1024).toLong()
                            token.thresholdSize = if (tdSize > 0) tdSize else (512 * 1024).toLong()

                            // For these two server names, the block size is forced to 4 MiB
                            // whatever the reply says. For other names, 4 MiB is only the
                            // fallback.
                            if ("qiniu" == token.name || "mtyun" == token.name)
                                blkSize = (4 * 1024 * 1024).toLong()

                            token.maxChunkSize = if (blkSize > 0) blkSize else (4 * 1024 * 1024).toLong()

                            // Both timeouts arrive in seconds and become milliseconds. Missing or
                            // non-positive values fall back below to 5,000 ms for connect and
                            // 30,000 ms for socket.
                            var conTimeout = `object`.optLong("connect_timeout") * 1000
                            var sockTimeout = `object`.optLong("socket_timeout") * 1000
                            var threadNum = `object`.optInt("thread_num", 0);

                            token.concurrency = if (threadNum > 0) threadNum else 4

                            var useVirtualDomain = `object`.optBoolean("use_virtual_host", true)
                            token.useVirtualHost = useVirtualDomain

                            var skipContentMD5Check = `object`.optBoolean("skip_content_md5_check", false)
                            token.skipContentMd5Check = skipContentMD5Check

                            if (conTimeout <= 0) {
                                conTimeout = (5 * 1000).toLong()
                            }
                            token.connectTimeoutMillis = conTimeout

                            if (sockTimeout <= 0) {
                                sockTimeout = (30 * 1000).toLong()
                            }
                            // The socket timeout from the reply is stored as the write timeout.
                            token.writeTimeoutMillis = sockTimeout

                            val retryJson = `object`.optJSONObject("retry_strategy")
                            // Retry settings go on the `PuffToken`, not on the server. The two S3
                            // fields are set only when their keys exist, so their existing values
                            // remain otherwise.
                            retryJson?.run {
                                params.retryEnable = optBoolean("retryEnable")
                                params.retryCount = optInt("retryCount")
                                params.retryInterval = optInt("retryInterval")
                                if (has("enable_s3_local_cache"))
                                    params.enableS3LocalCache = optBoolean("enable_s3_local_cache", false)
                                if (has("s3_max_error_retry"))
                                    params.s3MaxErrorRetry = optInt("s3_max_error_retry")
                            }
                            params.server = token

                            uploadParamsList.add(params)
                        }
                        j++
                    }

                    val item2 = PuffTokenCache.TokenItem2(uploadParamsList.toTypedArray())
                    // Each item is flagged as a test item whenever the client config is in debug
                    // mode.
                    item2.isTest = call.client.config.debug
                    result.add(item2)
                }
            }
        } catch (e: Throwable) {
            // A parse failure is logged and then rethrown, so callers never get a partial list.
            CollectionUtils.logThrowable(e)
            throw e
        }

        return result
    }

    @Synchronized
    fun getClient(conTimeout: Int, sockTimeout: Int, url: String?): OkHttpClient {
        val selectorList = ProxySelector.getDefault().select(URI.create(url))
        var proxy: Proxy = Proxy.NO_PROXY
        if (selectorList != null && selectorList.size > 0) {
            proxy = selectorList[0]
        }

        // One client per timeout and proxy combination
        val key = conTimeout.toString() + "_" + sockTimeout + "_" + proxy.type() + "_" + proxy.address()

        var client = clientCache[key]
        if (client != null) {
            return client
        }
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.proxy(proxy)
        clientBuilder.connectTimeout(conTimeout.toLong(), TimeUnit.MILLISECONDS)
        clientBuilder.readTimeout(sockTimeout.toLong(), TimeUnit.MILLISECONDS)
        client = clientBuilder.build()
        // The client is adjusted by this helper before it is cached, so every cached client has
        // had it applied.
        UserAgentHelper.disableHubbleTimeout(client)
        clientCache[key] = client
        return client
    }

    /**
     * Pairs the chosen environment with the lookup level that produced it. A null `env` falls back
     * to the default environment in `resolveRoute`.
     */
    class ApiEnvChoice(@JvmField val env: ApiEnv?, info: String)

    class UrlRoute(@JvmField val url: String?, @JvmField val info: String)


    companion object {

        private val NAME = "MTPrepareToken"

        /**
         * Release hosts for the default branch of `resolveRoute`, picked by retry count modulo the
         * list size.
         */
        @JvmField
        val primaryUrls: Array<String> = arrayOf(
                "https://strategy.app.host-a.example/",
                "https://strategy-secondary.app.host-b.example/"
        )

        @JvmField
        val stariiUrls: Array<String> = arrayOf(
            "https://strategy.host-d.example/",
            "https://strategy.host-e.example/",
        )

        @JvmStatic
        fun resolveRoute(call: PuffCall): UrlRoute {

            val config = call.client.config
            val bean = call.bean
            val fileType = bean.fileType
            val exCustomUrl: String? = null
            // Returns a route with no URL and a "requestTokenUrl:" info only when the custom URL
            // is non-empty.
            if (!TextUtils.isEmpty(exCustomUrl))
                return UrlRoute(null, "requestTokenUrl:" + exCustomUrl)

            val module = bean.module
            val type = if (fileType != null) fileType.name else ""

            // Lookup order: module+type, then module, then the global environment
            val strategyApiEnvs: ApiEnvChoice
            // Module and type are trimmed, and null becomes empty. Example: module "m" and type
            // IMAGE give "m#IMAGE", while null values give "#".
            val strategyApiEnvKey = (module?.trim() ?: "") + "#" + (type?.trim() ?: "")

            val strategyApiEnv = PuffConfig.apiEnvCache[strategyApiEnvKey]
            if (strategyApiEnv != null) {
                strategyApiEnvs = ApiEnvChoice(strategyApiEnv, "module+type")
            } else {
                val apiEnv = PuffConfig.apiEnvs[module?.trim() ?: ""]
                if (apiEnv != null) {
                    strategyApiEnvs = ApiEnvChoice(apiEnv, "module")
                } else {
                    strategyApiEnvs = ApiEnvChoice(PuffConfig.defaultApiEnv, "global")
                }
            }

            // Alternates between the two hosts on each failed request
            val index = call.backgroundRetries.get()
            val apiEnv = strategyApiEnvs.env ?: PuffConfig.defaultApiEnv

            val url = when (apiEnv) {
                // EVELAB uses one fixed host in both debug and release, so failed attempts retry
                // the same URL.
                ApiEnv.EVELAB -> StringBuilder("https://strategy.host-f.example/")
                ApiEnv.STARII  -> if (config.debug)  StringBuilder("https://prestrategy.host-d.example/") else StringBuilder(stariiUrls[index % stariiUrls.size])
                ApiEnv.PIXOCIAL  -> if (config.debug)   StringBuilder("https://prestrategy.host-g.example/") else StringBuilder("https://strategy.host-g.example/")
                ApiEnv.OCI_PIXOCIAL  -> if (config.debug)   StringBuilder("https://oci-strategy-pre.host-g.example/") else StringBuilder("https://oci-strategy.host-g.example/")
                else  -> if (config.debug)  StringBuilder("https://prestrategy.host-c.example/") else StringBuilder(primaryUrls[index % primaryUrls.size])
            }

            var addr = url.toString()

            // The info records only the environment name, not the host, so it does not reveal
            // which rotation slot was used.
            return UrlRoute(addr,  "apiEnv:" + apiEnv.name)
        }
    }

}
