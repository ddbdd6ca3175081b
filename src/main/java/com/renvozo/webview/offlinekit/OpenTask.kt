/*
 * Opens an offline-packaged URL in the kit's web view in stages: it shows a loading indicator,
 * opens any local version at once, then optionally checks for an update and unpacks it. Phase 1
 * runs under the mutex from mutexFor and the update phase under one from urlOpenMutexCache, so
 * calls for the same URL run one at a time within each phase. Update results go to unZipFile, and
 * failures go to fail.
 */
package com.renvozo.webview.offlinekit

import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext
import com.renvozo.webview.offlinekit.bean.OfflineVersion
import com.renvozo.webview.offlinekit.model.OfflineModel

internal suspend fun OfflineKit.runOpen(offlineURL: OfflineURL, timeout: Int) {
    withContext(Dispatchers.Main) {
        val view = webViewRef.get()
        val offlineKitHandler = listenerRef.get()
        // If the web view or handler has been collected, no indicator is shown, but the later
        // phases still run.
        if (view != null && offlineKitHandler != null) {
            val openLoadingDialog = offlineKitHandler.openLoadingDialog()
            // The tag records whether the handler shows its own loading dialog, keyed by the same
            // id the built-in overlay uses.
            view.setTag(ResourceIds.id.loading_view_id, openLoadingDialog)
            if (!openLoadingDialog) {
                // Reuses an overlay added by an earlier call instead of stacking a second one.
                val viewById = view.findViewById<View>(ResourceIds.id.loading_view_id)
                if (viewById != null) {
                    viewById.visibility = View.VISIBLE
                } else {
                    val context2 = view.context
                    val frameLayout = RelativeLayout(context2)
                    val progressbar = ProgressBar(context2)
                    val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    frameLayout.addView(progressbar, layoutParams)
                    frameLayout.id = ResourceIds.id.loading_view_id
                    frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    view.addView(frameLayout)
                }
            }
        }
    }

    // 阶段1: 如果本地有版本 则立即打开 下载更新延后
    val mutex = OfflineKit.mutexFor(offlineURL)
    mutex.lock()
    val firstLocal: OfflineVersion? = try {
        val current = OfflineModel.resolveLocalVersion(appContext, offlineURL, webViewRef.get() == null)
        val commonWebView = webViewRef.get()
        if (current != null && commonWebView != null) {
            withContext(Dispatchers.Main) {
                OfflineKit.openVersion(this@runOpen, commonWebView, offlineURL, current, false, 1)
            }
        }
        current
    } catch (e: Exception) {
        null
    } finally {
        mutex.unlock()
    }

    // 阶段3: 检查更新
    if (offlineURL.params["offline_kit_check_update"] != "true") {
        return
    }
    try {
        val updateMutex = synchronized(OfflineKit) {
            OfflineKit.urlOpenMutexCache.getOrPut(offlineURL) { Mutex() }
        }
        updateMutex.lock()
        try {
            // 阶段2: 加载超时
            if (firstLocal == null && webViewRef.get() != null && timeout > 0) {
                val message = Message.obtain()
                message.what = 1

                // timeout 超时时长
                message.arg1 = timeout

                // 是哪一个url
                message.obj = offlineURL
                timeoutHandler.sendMessageDelayed(message, timeout.toLong())
            }

            // The local version is read again under the update lock, after the phase-1 lock was
            // released.
            val currentLocal = OfflineModel.resolveLocalVersion(appContext, offlineURL, true)
            OfflineLog.log("checkAndDownloadUpgrade ${offlineURL.url} ")
            // The catch operator only sees errors from the upstream flow. An exception thrown
            // inside emit propagates to the outer catch, which also reports it through fail.
            model.checkAndDownloadUpgrade(appContext, offlineURL, currentLocal)
                .catch { throwable ->
                    Log.d("OfflineKit", "checkAndDownloadUpgrade  $throwable")
                    withContext(Dispatchers.Main) {
                        OfflineKit.fail(this@runOpen, offlineURL, firstLocal, throwable)
                    }
                }
                .collect(object : FlowCollector<OfflineVersion> {
                    override suspend fun emit(value: OfflineVersion) {
                        OfflineLog.log("checkAndDownloadUpgrade $value")
                        // If the emitted version equals the re-read local one, it is unpacked only
                        // when there was no first local version or it is newer than that one. A
                        // different version is unpacked only when it carries a url.
                        if (value.version == currentLocal?.version) {
                            firstLocal?.let {
                                if (value.isNewerThan(it)) {
                                    OfflineKit.unZipFile(this@runOpen, offlineURL, firstLocal, value)
                                }
                            } ?: run {
                                OfflineKit.unZipFile(this@runOpen, offlineURL, firstLocal, value)
                            }
                        } else if (value.url != null) {
                            OfflineKit.unZipFile(this@runOpen, offlineURL, firstLocal, value)
                        }
                    }
                })
        } finally {
            updateMutex.unlock()
        }
    } catch (e: Exception) {
        Log.d("OfflineKit", "checkAndDownloadUpgrade  $e")
        withContext(Dispatchers.Main) { OfflineKit.fail(this@runOpen, offlineURL, firstLocal, e) }
    }
}
