/*
 * Handles a page's request to open a window. A URI whose scheme is not mt-hogger is handed to the
 * system as an ACTION_VIEW intent. An mt-hogger URI on a FragmentActivity is turned into a
 * WindowStyle built from its query parameters, which is passed with its src to
 * WebViewDelegates.webViewProvider.applyWindowStyle. If a minVersion parameter is newer than the
 * installed app, as judged by isUpdateRequired, a permission check is queued instead. execute
 * returns true on every path.
 */
package com.renvozo.webview.protocol.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WebViewDelegates
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.Logger

/**
 * 打开一个新的原生界面
 */
class OpenWindowProtocol(activity: Activity, commonWebView: CommonWebView, protocolUri: Uri) :
    ProtocolScript(activity, commonWebView, protocolUri) {
    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        // With no activity nothing is opened and the keepAlive check is skipped.
        val activity = activity ?: return true
        if ("mt-hogger" != protocolUri.scheme) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, protocolUri))
            } catch (e: Exception) {
                Logger.error("CommonWebView", "openWindow fail $e", e)
                // A failed launch returns before the keepAlive check, so the current activity is
                // not finished after an error.
                return true
            }
        } else if (activity is FragmentActivity) {
            val minVersion = protocolUri.getQueryParameter("minVersion")
            if(!minVersion.isNullOrEmpty() && isUpdateRequired(activity, minVersion)) {
                // launchWhenResumed defers the check until the activity is resumed. The window
                // itself is not opened on this path.
                activity.lifecycleScope.launchWhenResumed {
                    appCommandScriptListener.checkPermission(activity) { _, _ -> }
                }
                Logger.info("CommonWebView", "updateApp ")
                return true
            }
            val src = protocolUri.getQueryParameter("src")
            // Without src nothing is opened, but true is still returned and the keepAlive check is
            // skipped.
            if (src.isNullOrEmpty()) {
                Logger.warn("CommonWebView", "src is null or empty! $protocolUri")
            } else {
                val statusBarStyle: String
                val backgroundColor: String
                // Only theme=dark selects the dark style. A missing or empty backgroundColor falls
                // back to the theme's default, so theme=dark with an empty backgroundColor gives
                // #121212.
                if (protocolUri.getQueryParameter("theme") == "dark") {
                    statusBarStyle = "dark"
                    val color = protocolUri.getQueryParameter("backgroundColor") ?: "#121212"
                    backgroundColor = if (color.isEmpty()) "#121212" else color
                } else {
                    statusBarStyle = "light"
                    val color = protocolUri.getQueryParameter("backgroundColor") ?: "#FFFFFF"
                    backgroundColor = if (color.isEmpty()) "#FFFFFF" else color
                }
                // Any unrecognised or missing layout value becomes normal.
                val layout = when (protocolUri.getQueryParameter("layout")) {
                    "immersion" -> "immersion"
                    "fullscreen" -> "fullscreen"
                    "immersionBottom" -> "immersionBottom"
                    else -> "normal"
                }
                // Title bar and share button are only configurable in the normal layout
                val showTitleBar: Boolean
                val showShareButton: Boolean
                if (layout == "normal") {
                    showTitleBar = protocolUri.getBooleanQueryParameter("showTitleBar", true)
                    showShareButton = protocolUri.getBooleanQueryParameter("showShareButton", false)
                } else {
                    showTitleBar = false
                    showShareButton = false
                }
                val jumbotron = protocolUri.getBooleanQueryParameter("jumbotron", false)
                // minVersion is read again so that the style carries it. It is stored as an empty
                // string when absent, and also carried when it is already satisfied.
                val windowStyle = WindowStyle(
                        statusBarStyle,
                        backgroundColor,
                        layout,
                        protocolUri.getQueryParameter("minVersion") ?: "",
                        showTitleBar,
                        showShareButton,
                        jumbotron
                )
                WebViewDelegates.webViewProvider
                        .applyWindowStyle(activity, src, windowStyle)
            }
            return true
        }
        // This is reached after a successful ACTION_VIEW launch, or for an mt-hogger URI when the
        // activity is not a FragmentActivity. keepAlive defaults to true, so the activity is
        // finished only when the parameter is set to false or 0.
        if (!protocolUri.getBooleanQueryParameter("keepAlive", true)) {
            activity.finish()
        }
        return true
    }

    /**
     * Returns true when the installed version is lower than [minVersionName] or cannot be read.
     */
    private fun isUpdateRequired(activity: Activity, minVersionName: String): Boolean {
        // A package that cannot be found counts as needing an update.
        val pkgInfo = try {
            activity.packageManager.getPackageInfo(activity.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return true
        }
        if (TextUtils.isEmpty(minVersionName) || TextUtils.equals(pkgInfo.versionName, minVersionName)) {
            return false
        }
        // Segments are compared by their leading digits, so suffixes are ignored. Installed
        // 2.0-beta against 2.0 gives 0 vs 0 at index 1, which is no difference, and the sizes are
        // equal, so the result is false. Installed 1.2.3 against 1.10 stops at index 1 with 2 <
        // 10, so the result is true. A null versionName yields no segments, so any non-empty
        // minimum then wins on size.
        val version1 = pkgInfo.versionName.orEmpty().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        val version2 = minVersionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        val size1 = version1.size
        val size2 = version2.size
        for (i in 0 until Math.min(size1, size2)) {
            if (!TextUtils.equals(version1[i], version2[i])) {
                val v1 = version1[i].takeWhile { it.isDigit() }.toIntOrNull() ?: 0
                val v2 = version2[i].takeWhile { it.isDigit() }.toIntOrNull() ?: 0
                if (v1 == v2) {
                    continue
                } else {
                    return v1 < v2
                }
            }
        }
        // When all shared segments match, the shorter version counts as older, so installed 1.2
        // against 1.2.1 returns true.
        return size1 < size2
    }
}
