/*
 * Opens an offline web package in a WebView and reports the result to a listener. open parses the
 * raw URL, then runs runOpen on the IO dispatcher; only online opens take a permit from a
 * semaphore shared by every instance. fail and openVersion both cancel the pending timeout, and
 * fail sets the finished flag so later fail or openVersion calls return early. unZipFile extracts
 * a package under a per-URL mutex and then calls replaceOrReload on the main thread. The WebView
 * and listener are held weakly, so every use must cope with them being gone.
 */
package com.renvozo.webview.offlinekit

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.renvozo.webview.offlinekit.bean.OfflineVersion
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.offlinekit.model.OfflineModel
import com.renvozo.webview.offlinekit.sdk.OfflineKitListener
import com.renvozo.webview.offlinekit.sdk.ReplacementStrategy
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

class OfflineKit(context: Context, webView: CommonWebView?, listener: OfflineKitListener) {

    internal val model = OfflineModel()
    internal val appContext = context.applicationContext
    /**
     * Weak, so the kit does not keep the view or listener alive; each get() may return null.
     */
    internal val webViewRef = WeakReference(webView)
    internal val listenerRef = WeakReference(listener)


    /**
     * Only fail sets this; openVersion reads it but never sets it.
     */
    private var finished = false // 置为true后不再继续进行打开或失败的逻辑操作

    /**
     * A message is ignored unless its obj is an OfflineURL; arg1 only feeds the error text. fail
     * and openVersion remove messages with what 1 only, so a timeout must be posted with that code
     * to be cancelled.
     */
    internal val timeoutHandler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                (msg.obj as? OfflineURL)?.let {
                    fail(this@OfflineKit, it, null, OffLineKitException(101, "timeout ${msg.arg1}"))
                }
            }
        }


    companion object {
        /**
         * 同时最多允许3个在线打开流程
         */
        private val openSemaphore = Semaphore(3)

        /**
         * Keys are held weakly, so an entry disappears once its OfflineURL is no longer reachable.
         */
        internal val urlOpenMutexCache = WeakHashMap<OfflineURL, Mutex>()

        private val urlMutexCache = WeakHashMap<OfflineURL, Mutex>()

        // 每个离线URL对应一把锁，保证同一个URL的解压串行执行
        internal fun mutexFor(url: OfflineURL): Mutex = synchronized(this) {
            urlMutexCache[url] ?: Mutex().also { urlMutexCache[url] = it }
        }

        /**
         * Removes the timeout before checking finished, so a queued timeout cannot report a second
         * failure.
         */
        internal fun fail(kit: OfflineKit, url: OfflineURL, version: OfflineVersion?, e: Throwable) {
            kit.timeoutHandler.removeMessages(1)
            if (kit.finished) return
            kit.finished = true

            // Any other throwable is wrapped with code 100003 and its toString() as the message.
            val fail = e as? OffLineKitException ?: OffLineKitException(100003, "$e")
            kit.hideLoadingView()
            kit.listenerRef.get()?.onOfflineKitError(version == null, fail)
            // The event is sent only when no version was resolved and preload is "0".
            if (version == null && url.preload == "0") {
                url.reportEvent(
                    "offline_open_failed",
                    HashMap<String, String>().also {
                        it["error_msg"] = fail.toString()
                    })
            }
        }

        /**
         * Builds a file URI under the cache dir for fullAppId. For example, path "index.html",
         * version "12" and from 2 give
         * ".../index.html?currentTimeMillis=<now>&currentVersion=12&currentOfflineFrom=2",
         * followed by the h5Params.
         */
        internal fun openVersion(
            kit: OfflineKit,
            view: CommonWebView,
            url: OfflineURL,
            version0: OfflineVersion,
            isOnline: Boolean,
            from: Int
        ) {
            OfflineLog.log("open version $version0")
            kit.timeoutHandler.removeMessages(1)
            if (kit.finished) return
            // History is kept only for an offline open whose offline_kit_check_update param is
            // "true".
            if (url.params["offline_kit_check_update"] != "true" || isOnline) {
                view.clearHistoryAfterPageFinish()
            }
            val downloadDir = OffLineKitFileManager.cacheFile(kit.appContext, url.fullAppId, false)
            val u = Uri.fromFile(downloadDir).buildUpon().appendPath(url.path)
            // The timestamp makes every request URL distinct.
            u.appendQueryParameter("currentTimeMillis", System.currentTimeMillis().toString())
            u.appendQueryParameter("currentVersion", version0.version)
            u.appendQueryParameter("currentOfflineFrom", from.toString())
            for ((key, value) in url.h5Params) {
                u.appendQueryParameter(key, value)
            }
            // The fragment is concatenated after build(), so it is not encoded into the query.
            view.request(u.build().toString() + url.newFragment, null, null, url.version, null)
            kit.hideLoadingView()
            url.reportEvent(
                "offline_open",
                HashMap<String, String>().also {
                    it["version"] = version0.version
                    it["file_names_md5"] = version0.fileNamesMd5
                    it["file_size"] = version0.fileSize.toString()
                    it["from"] = from.toString()
                }
            )
        }

        internal suspend fun unZipFile(
            kit: OfflineKit,
            url: OfflineURL,
            cacheLocalVersion: OfflineVersion?,
            localVersion: OfflineVersion
        ) {
            val async = mutexFor(url)
            // lock() sits before try, so unlock runs only after the lock was actually taken.
            async.lock()
            try {
                OfflineLog.log("unZipFile $cacheLocalVersion ${localVersion.file} ${url.url}")
                if (localVersion.file != null) {
                    OffLineKitFileManager.unzipToTempDir(kit.appContext, url, localVersion.file!!, localVersion.version)
                }
                val view = kit.webViewRef.get()
                // The view must still exist, and either nothing was cached or replace equals the
                // FORCE_UPDATE strategy.
                val needOpen = (cacheLocalVersion == null || url.params["replace"] == ReplacementStrategy.FORCE_UPDATE.strategy)
                    && view != null
                if (needOpen) {
                    withContext(Dispatchers.Main) {
                        stopLoadingBlock(view)
                    }
                }
                val newLocalVersion = if (needOpen) {
                    // Re-resolved after extraction only when opening. Otherwise null is passed on.
                    OfflineModel.resolveLocalVersion(kit.appContext, url, false)
                } else {
                    null
                }
                withContext(Dispatchers.Main) {
                    kit.replaceOrReload(cacheLocalVersion, url, view, newLocalVersion)
                }
            } finally {
                async.unlock()
            }

        }


    }

    fun hideLoadingView() {
        val view = webViewRef.get() ?: return
        // If the listener was collected, nothing is hidden, not even the view below.
        val listener = listenerRef.get() ?: return
        // A true tag means the dialog was shown through the listener. Resetting it means
        // closeLoadingDialog runs once.
        if (view.getTag(ResourceIds.id.loading_view_id) == true) {
            listener.closeLoadingDialog()
            view.setTag(ResourceIds.id.loading_view_id, false)
        }
        val loadingView = view.findViewById<View>(ResourceIds.id.loading_view_id)
        loadingView?.visibility = View.GONE
    }

    /**
     * Returns URLs only for URL-type versions. Other preload versions go to checkPreloadListBlock
     * and are not added. A null result gives an empty list.
     */
    suspend fun checkPreloadList(context: Context, agent: Int, env: String): ArrayList<String> {
        val preloadList = ArrayList<String>()
        val versions = OfflineModel.checkPreloadList(agent, env) ?: return preloadList
        for (version in versions) {
            if (version.isUrlVersion()) {
                version.url?.let { url ->
                    if (url.isEmpty()) return@let
                    val u = Uri.parse(url)
                    // A non-empty env is kept as is. Otherwise every env pair is stripped and the
                    // given env is appended, so "?a=1&env=" with "prod" becomes "?a=1&env=prod".
                    if (u.getQueryParameter("env")?.isNotEmpty() == true) {
                        preloadList.add(url)
                    } else {
                        val query = u.encodedQuery?.split("&")?.filter { it.substringBefore("=") != "env" }?.joinToString("&")
                        preloadList.add(u.buildUpon().encodedQuery(query).appendQueryParameter("env", env).build().toString())
                    }
                }
                continue
            }
            if (version.isPreload()) {
                withContext(Dispatchers.IO) {
                    checkPreloadListBlock(context, version, env)
                }
            }
        }
        return preloadList
    }

    suspend fun open(rawUrl: String, agent: String?, from: Int, online: Boolean) {
        val offlineUrl = try {
            OfflineLog.log("url $rawUrl")
            // The third argument is true when the WebView has already been collected.
            OfflineURL.Parser.parse(rawUrl, agent, webViewRef.get() == null)
        } catch (e: Exception) {
            null
        } ?: run {
            listenerRef.get()
                ?.onOfflineKitError(
                    true,
                    OffLineKitException(100, "invalid url : $rawUrl")
                )
            return
        }
        if (!online) {
            withContext(Dispatchers.IO) { runOpen(offlineUrl, from) }
            return
        }
        // Acquired before try, so release runs only for a permit that was actually obtained.
        openSemaphore.acquire()
        try {
            withContext(Dispatchers.IO) { runOpen(offlineUrl, from) }
        } finally {
            openSemaphore.release()
        }
    }

}
