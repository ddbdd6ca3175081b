/*
 * Recovers from a 403 on a play URL by asking a refresh endpoint for a new URL and remembering the
 * swap. refresh403Url marks the file's statistic as 403, calls requestRefreshedUrl, and, when the
 * new URL keeps the same file name, stores old-to-new pathWithQuery in refreshedUrls.
 * applyRefreshedUrl later rewrites any URL whose pathWithQuery has an entry. requestRefreshedUrl
 * builds the shared CommonHttpClient on first use, signs the query with SigEntity and reads the
 * url field of a 200 JSON reply.
 */
package com.renvozo.lib.videocache3.dispatch

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.renvozo.lib.videocache3.http.CommonHttpClient
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.util.FileNameGenerator
import com.renvozo.lib.videocache3.util.ResponseCloser
import com.renvozo.lib.videocache3.util.UrlUtils
import com.renvozo.secret.SigEntity
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import settings.FeatureFlags

/**
 * URL 刷新策略管理器。
 */
internal object UrlRefresher {

    /**
     * 刷新结果缓存。以原始 pathWithQuery 为 key，刷新后的新 pathWithQuery 为 value。
     * 由线程安全的 [ConcurrentHashMap] 保证跨任务/线程原子性，无需额外加锁。
     */
    @JvmField
    val refreshedUrls = ConcurrentHashMap<String, String>()

    /**
     * 检查当前 URL 的 pathWithQuery 是否已有刷新后的替代版本。
     * 如果有，返回替换后的完整 URL；否则返回原始 URL。
     */
    @JvmStatic
    fun applyRefreshedUrl(playUrl: String): String {
        // The lookup uses only pathWithQuery, so the same path on another host is rewritten too,
        // and replace swaps every occurrence of the key in the URL.
        val pathWithQuery = UrlUtils.getPathWithQuery(playUrl)
        val refreshed = refreshedUrls[pathWithQuery] ?: return playUrl
        return playUrl.replace(pathWithQuery, refreshed)
    }

    /**
     * 403 错误后刷新 URL。
     *
     * @return 刷新成功返回新 URL，否则 null
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class, IOException::class, JSONException::class)
    fun refresh403Url(fileNameGenerator: FileNameGenerator, playUrl: String): String? {
        // 标志位 4 表示禁用 403 刷新
        if ((FeatureFlags.flags and 4L) != 0L) {
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebug("refresh403Url is diable")
            }
            return null
        }
        val fileName = fileNameGenerator.extractFileName(playUrl)
        // The statistic is marked 403 before any refresh attempt, even when the refresh later
        // fails, and nothing is recorded when no statistic exists for the file.
        StatisticManager.getStatistic(fileName)?.statusCode = HttpURLConnection.HTTP_FORBIDDEN

        val config = CacheRegistry.config
        // Without a registered config there is no Context for package info, so the refresh is
        // skipped and the result stays null.
        val result = if (config == null) {
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebugTagged("VideoCacheApi", "refreshPlayUrl but context is null")
            }
            null
        } else {
            requestRefreshedUrl(config.context, playUrl)
        }

        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logDebug("refresh403Url url = $playUrl, result $result")
        }

        if (result != null) {
            val oldFileName = UrlUtils.getFileNameFromUrl(playUrl)
            val newFileName = UrlUtils.getFileNameFromUrl(result)
            // 只允许同资产的下载链接进行替换
            if (oldFileName == newFileName) {
                // For example, if both URLs end in the same file name but carry different query
                // tokens, the old pathWithQuery maps to the new one, so later applyRefreshedUrl
                // calls reuse it without another request; a later refresh of the same key
                // overwrites the entry.
                val oldPathWithQuery = UrlUtils.getPathWithQuery(playUrl)
                val newPathWithQuery = UrlUtils.getPathWithQuery(result)
                refreshedUrls[oldPathWithQuery] = newPathWithQuery
                return playUrl.replace(oldPathWithQuery, newPathWithQuery)
            }

            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebug("refresh403Url fileName changed")
            }
        }

        // Null covers disabled refresh, a missing config, a failed or empty reply and a changed
        // file name, while exceptions from the request still reach the caller.
        return null
    }

    @Throws(PackageManager.NameNotFoundException::class, IOException::class, JSONException::class)
    private fun requestRefreshedUrl(context: Context, playUrl: String): String? {
        // The client is built only while sharedClient is null, under a lock on CommonHttpClient,
        // and clientCreated keeps the first-creation log from repeating.
        if (CommonHttpClient.sharedClient == null) {
            synchronized(CommonHttpClient::class) {
                val connectTimeoutMs = CommonHttpClient.connectTimeoutMs
                val builder = OkHttpClient.Builder()
                    .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(CommonHttpClient.readTimeoutMs, TimeUnit.MILLISECONDS)
                    .protocols(arrayListOf(Protocol.HTTP_1_1))
                CommonHttpClient.sharedClient = builder.build()
                if (!CommonHttpClient.clientCreated) {
                    VideoCacheLogger.logDebug("first create Common OKHttpClient with Timeout: " + connectTimeoutMs + " ")
                }
                CommonHttpClient.clientCreated = true
            }
        }
        val client = CommonHttpClient.sharedClient!!
        val url = "https://refresh-api.example" + "/resource/refresh_cdn_url"
        val query = HashMap<String, String>()
        query["url"] = playUrl
        query["app"] = context.packageName
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        query["app_version"] = packageInfo.versionCode.toString()
        query["os_version"] = Build.VERSION.SDK_INT.toString()
        query["model"] = Build.MODEL
        // args is captured before the sig fields are added, so the signature covers only the five
        // request values, in the HashMap's iteration order.
        val args = query.values.toTypedArray()
        val uri = Uri.parse(url)
        val host = uri.host

        // path 部分提取
        val path = if (!TextUtils.isEmpty(host)) {
            val hostIndex = url.indexOf(host!!)
            val pathIndex = url.indexOf("/", hostIndex + host.length)
            if (pathIndex + 1 <= url.length) url.substring(pathIndex + 1) else url
        } else {
            url
        }

        val sigEntity = SigEntity.generatorSig(path, args, "YOUR_SIG_APP_ID", context.applicationContext)
        query["sig"] = sigEntity.sig
        query["sigVersion"] = sigEntity.sigVersion
        query["sigTime"] = sigEntity.sigTime

        // Every entry, the signature included, is sent as a query parameter on a GET with no body.
        val httpUrl = url.toHttpUrlOrNull()!!
        val urlBuilder = httpUrl.newBuilder()
        query.forEach { (key, value) -> urlBuilder.addQueryParameter(key, value) }

        val request = Request.Builder()
            .url(urlBuilder.build())
            .build()
        // execute blocks the calling thread, bounded by the client's 1.2 s connect and 2 s read
        // timeouts.
        val response = client.newCall(request).execute()

        return try {
            val responseBody = response.body
            val responseBodyText = responseBody?.string()
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebugTagged("VideoCacheApi", "refreshPlayUrl request result: code = ${response.code}, text = $responseBodyText")
            }

            // A non-200 code or a missing body gives null, a body that is not JSON throws
            // JSONException, and a reply without url gives null from optString.
            if (response.code == HttpURLConnection.HTTP_OK && responseBodyText != null) {
                JSONObject(responseBodyText).optString("url", null)
            } else {
                null
            }
        } finally {
            // The response is closed on every path, including when parsing throws.
            ResponseCloser.close(response)
        }
    }
}
