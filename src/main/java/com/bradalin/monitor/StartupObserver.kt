/*
 * Starts a device check when the process starts and provides the helpers that check uses.
 * onProcessStart hands a DeviceLevelStarter to a background thread. ready is volatile, and
 * MessageHandler sets it to false on every message. The companion creates a file in the app's
 * files directory if it is missing, and uses reflection to report whether a WebView provider
 * instance already exists.
 */
package com.bradalin.monitor

import android.annotation.SuppressLint
import android.content.Context
import com.renvozo.library.analytics.base.observer.ObserverAtom
import com.renvozo.library.analytics.base.observer.ProcessObserver
import com.renvozo.library.analytics.base.utils.ThreadUtils
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import java.io.File

/**
 * Observer for process start events.
 */
class StartupObserver constructor(
    val enableWebViewCheck: Boolean,
    val enableFileCheck: Boolean,
    val retryCount: Int,
) : ProcessObserver {

    @Volatile
    var ready: Boolean = false

    var delayLevel: Int = 9

    override fun onProcessStart(atom: ObserverAtom<String>) {
        ThreadUtils.runOnAsyncBackgroundThread(DeviceLevelStarter(this))
    }

    companion object {
        /**
         * Creates the file only when it is missing. Any throwable is logged and swallowed, so
         * callers never see an exception.
         */
        fun ensureFile(context: Context) {
            try {
                val target = File(context.filesDir, "")
                if (!target.exists()) {
                    target.createNewFile()
                }
            } catch (e: Throwable) {
                TeemoLog.e("", e.toString())
            }
        }

        /**
         * 检查当前设备是否已创建 WebView Provider 实例。
         *
         * @return `true` 如果设备已创建 WebView Provider 实例；否则返回 `false`。
         */
        @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
        fun hasWebViewProvider(): Boolean {
            // Stays false on every failure path, so a missing class or field, or a denied access,
            // reads as no provider.
            var flag = false
            try {
                // 反射获取 WebViewFactory 的 sProviderInstance 字段
                val webViewFactoryClass = Class.forName("android.webkit.WebViewFactory")
                val sProviderInstanceField = webViewFactoryClass.getDeclaredField("sProviderInstance")
                sProviderInstanceField.isAccessible = true
                // The field is static, so it is read with a null receiver.
                val sProviderInstance = sProviderInstanceField[null]
                if (sProviderInstance != null) {
                    flag = true
                    TeemoLog.d("", "WebView provider found: ${sProviderInstance.javaClass.name}")
                } else {
                    TeemoLog.d("", "WebView provider is null, not initialized yet.")
                }
            } catch (cnfe: ClassNotFoundException) {
                TeemoLog.w("", "WebViewFactory not found. $cnfe")
            } catch (nsfe: NoSuchFieldException) {
                TeemoLog.w("", "sProviderInstance not found $nsfe")
            } catch (iae: IllegalAccessException) {
                TeemoLog.w("", "sProviderInstance $iae")
            } catch (e: Exception) {
                TeemoLog.w("", e.toString())
            }
            return flag
        }
    }
}
