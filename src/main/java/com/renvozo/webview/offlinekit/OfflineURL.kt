/*
 * Turns an offline page link into an OfflineURL by merging its query and fragment parameters,
 * making the path a relative file name, and deriving app id, env, zip path and an env-suffixed app
 * id from the merged map. parse returns null when the scheme, the authority or app_id is missing,
 * so every instance it builds has app_id, which the appId getter's non-null assertion depends on.
 * Instances compare equal by authority, app id and env only, and reportEvent tags analytics events
 * with the suffixed id and the preload flag.
 */
package com.renvozo.webview.offlinekit

import android.net.Uri
import com.renvozo.webview.listener.WebViewDelegates
import com.renvozo.webview.offlinekit.sdk.ReplacementStrategy
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import kotlin.jvm.JvmStatic

/**
 * params holds every query and fragment parameter plus defaults, while h5Params holds only the
 * query parameters that are not reserved for the kit.
 */
class OfflineURL(
        val authority: String,
        val path: String,
        val newFragment: String,
        val url: String,
        val h5Params: HashMap<String, String>,
        val params: HashMap<String, String>,
        val version: String?
) {
    companion object Parser {
        /**
         * 解析离线链接，缺少 scheme、authority 或 app_id 时返回 null
         */
        @JvmStatic
        fun parse(url: String, version: String?, isPreload:Boolean = false): OfflineURL? {
            val uri = Uri.parse(url)
            val scheme = uri.scheme
            if (scheme.isNullOrEmpty()) {
                return null
            }
            val uriAuthority = uri.authority
            if (uriAuthority.isNullOrEmpty()) {
                return null
            }
            val params = HashMap<String, String>()
            val h5params = HashMap<String, String>()
            val queryParameterNames = uri.queryParameterNames
            if (!queryParameterNames.isNullOrEmpty()) {
                for (queryParameterName in queryParameterNames) {
                    val value = uri.getQueryParameter(queryParameterName)
                    if (value != null) {
                        params[queryParameterName] = value
                        // Reserved keys stay in params but are kept out of h5Params.
                        when (queryParameterName) {
                            "asset_zip_path",
                            "app_id",
                            "mini_version",
                            "app_version",
                            "env",
                            "replace",
                            -> Unit
                            else                                -> h5params[queryParameterName] = value
                        }
                    }
                }
            }
            val fragment = uri.fragment ?: ""
            // Pairs after a "?" inside the fragment go into params only and override query values
            // with the same key; for example, "#/home?app_id=x" sets app_id to "x". A pair that
            // does not split into exactly two parts on "=" is skipped, so "a=b=c" is ignored.
            val splitIndex = fragment.indexOf("?")
            if (splitIndex > -1) {
                val substring = fragment.substring(splitIndex + 1)
                for (itemPair in substring.split("&")) {
                    OfflineLog.log("fragment.params $itemPair")
                    val keyValuePair = itemPair.split("=")
                    if (keyValuePair.size == 2) {
                        try {
                            params[keyValuePair[0]] = URLDecoder.decode(keyValuePair[1], "utf-8")
                        } catch (e: UnsupportedEncodingException) {
                        }
                    }
                }
            }
            // app_id may come from either the query or the fragment, but a link with neither is
            // rejected.
            if (!params.containsKey("app_id")) {
                return null
            }
            if (!params.containsKey("replace")) {
                params["replace"] = ReplacementStrategy.DEFAULT.strategy
            }

            if (!params.containsKey("offline_kit_check_update")) {
                params["offline_kit_check_update"] = "true"
            }
            // An empty path or "/" becomes "index.html", and "/a/b.html" becomes "a/b.html", so
            // the path can be resolved relative to the unpacked package.
            var path = uri.path ?: ""
            if (!path.isNullOrEmpty()) {
                path = if (path == File.separator) {
                    "index.html"
                } else if (path.startsWith(File.separator)) {
                    path.substring(1)
                } else {
                    path
                }
            } else {
                path = "index.html"
            }
            // Adds the "#" back so the fragment can be appended to a local path as it is; the
            // value is empty when the link had no fragment.
            val newFragment = StringBuilder().apply {
                if (fragment.isNotEmpty()) {
                    this.append("#")
                    this.append(fragment)
                }
            }.toString()
            OfflineLog.log("fragment $fragment, newPath $path, params $params ")
            val offlineURI = OfflineURL(uriAuthority, path, newFragment, url, h5params, params, version)
            // preload is set after construction to "1" or "0" and is then sent with every reported
            // event.
            offlineURI.preload = if (isPreload) "1" else "0"
            return offlineURI
        }
    }

    val appId: String
        get() {
            return params["app_id"]!!
        }

    /**
     * Falls back to a path built from the app id, so app id "shop" gives "WebH5Offline/shop.zip"
     * when asset_zip_path is absent or empty.
     */
    val assetZipPath: String
        get() {
            val assetZipPath = params["asset_zip_path"]
            if (assetZipPath.isNullOrEmpty()) {
                return "WebH5Offline${File.separator}${appId}.zip"
            }
            return assetZipPath
        }

    /**
     * A missing or empty env counts as "0".
     */
    val env: String
        get() {
            val env = params["env"]
            if (env.isNullOrEmpty()) {
                return "0"
            }
            return env
        }
    var preload: String = ""
    /**
     * App id "shop" with env "2" gives "shop_dev", while env "0" or any unlisted value leaves
     * "shop" unchanged.
     */
    val fullAppId: String
        get() {
            return appId + when (env) {
                "1"  -> {
                    "_pre"
                }
                "2"  -> {
                    "_dev"
                }
                "3"  -> {
                    "_beta"
                }
                else -> {
                    ""
                }
            }
        }

    /**
     * Writes app_id and preload into the caller's own map, replacing any values already there, and
     * swallows any exception from the tracker.
     */
    fun reportEvent(eventId: String, params: HashMap<String, String>) {
        try {
            params["app_id"] = fullAppId
            params["preload"] = preload
            WebViewDelegates.statisticsProvider.trackEvent(1, 0, eventId, params)
        } catch (e: Exception) {
        }
    }

    override
    /**
     * Path, fragment, version and all other parameters are ignored, so two links to different
     * pages of the same app and env are equal; hashCode uses the same three fields, which keeps
     * the two methods consistent.
     */
    fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfflineURL) return false
        if (this.authority != other.authority) return false
        if (this.appId != other.appId) return false
        if (env != other.env) return false
        return true
    }

    override
    fun hashCode(): Int {
        var result = authority.hashCode()
        result = 31 * result + env.hashCode()
        result = 31 * result + appId.hashCode()
        return result
    }

    override
    fun toString(): String {
        return "OfflineURL(authority='$authority', appId='$appId', env='$env')"
    }
}
