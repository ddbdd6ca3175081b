/*
 * Static url helpers. They cover the last path segment without the query, the path plus query from
 * Android Uri, and the string key that cache entries are stored under.
 */
package com.renvozo.lib.videocache3.util

import android.net.Uri
import android.text.TextUtils
import com.renvozo.lib.videocache3.main.Request
import com.renvozo.lib.videocache3.main.VideoResolution
import kotlin.jvm.JvmStatic

/**
 * Url helper
 */
object UrlUtils {
    @JvmStatic
    fun getFileNameFromUrl(url: String): String {
        var url = url
        url = if (TextUtils.isEmpty(url)) {
            ""
        } else {
            url.replace("\\?.*".toRegex(), "")
        }
        return if (url.indexOf("/") > -1) {
            url.substring(url.lastIndexOf("/") + 1, url.length)
        } else url
    }

    @JvmStatic
    fun getPathWithQuery(url: String): String {
        val uri = Uri.parse(url)
        return if (TextUtils.isEmpty(uri.query)) uri.path ?: "" else {
            "${uri.path}?${uri.query}"
        }
    }

    /**
     * Builds the cache key: the source url itself, or the url prefixed with "V3://"
     * plus the resolution and fragment flags.
     */
    @JvmStatic
    fun buildCacheKey(request: Request, sign: Boolean): String {
        val r = request.builder
        val url = r.sourceUrl
        val cachable = r.cacheEnabled
        val resolution = r.preferVideoResolution
        if (cachable && resolution == null) {
            return url
        }

        val sb = StringBuilder()
        var flag = "V3://"
        if (resolution != null && resolution != VideoResolution.VIDEO_720) {
            // VIDEO_720 adds no resolution part.
            flag += "r=" + resolution.size + '&'
        }

        if (!cachable) flag += "frag=0&"
        val result = sb.append(flag).append('&').append(url).toString()
        return result
    }
}
