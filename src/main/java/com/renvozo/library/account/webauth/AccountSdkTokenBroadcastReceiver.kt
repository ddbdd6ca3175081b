/*
 * Listens for "com.renvozo.account" broadcasts that carry web-login data, and passes each payload
 * to a scheme processor on a background executor. The companion tracks the current receiver
 * through a weak reference, and every registration unregisters the previous receiver first. The
 * unRegistered flag lets checkRegistered register again when a com.renvozo activity appears after
 * an unregister. The MTWebView version in the default WebView user agent decides whether
 * LocalBroadcastManager or the application context is used, and unRegister repeats that check to
 * choose the same manager.
 */
package com.renvozo.library.account.webauth

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.main.MainApplication
import com.renvozo.library.account.fragment.AccountFragmentLog
import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkExecutorUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.webauth.parse.AccountSdkCommandData
import android.webkit.WebSettings
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UriUtils
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class AccountSdkTokenBroadcastReceiver : BroadcastReceiver() {
    companion object {
        private const val EXTRAS_DATA = "data"
        private const val EXTRAS_SCHEME = "scheme"
        private const val EXTRAS_URL = "source_url"
        /**
         * unRegister reads this to find the receiver to remove, and innerRegister replaces it only
         * after registration succeeds.
         */
        private var sBroadcastReceiverWeakReference: WeakReference<AccountSdkTokenBroadcastReceiver?>? = null
        /**
         * Set to true only in unRegister when a live receiver is found. It is reset to false in
         * innerRegister's finally block, even if registration throws.
         */
        private val unRegistered = AtomicBoolean(false)

        @JvmStatic
        fun checkRegistered(activity: Activity?) {
            // Registers again only after an unregister and only for activity classes whose name
            // starts with com.renvozo. A null activity changes nothing.
            if (unRegistered.get()) {
                if (activity?.javaClass?.name?.startsWith("com.renvozo") == true) {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.d("It has unregistered ! So on activity created , need to register new one again !")
                    }
                    innerRegister()
                }
            }
        }

        @JvmStatic
        fun register() {
            if (MainApplication.instance == null) {
                return
            }
            innerRegister()
        }

        @JvmStatic
        fun unRegister() {
            if (sBroadcastReceiverWeakReference != null) {
                val receiver = sBroadcastReceiverWeakReference!!.get()
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.d("unRegister() begin ! receiver is $receiver")
                }
                // If the referent is already cleared, nothing is unregistered and the flag keeps
                // its previous value.
                if (receiver != null) {
                    try {
                        unRegistered.set(true)
                        // The manager is chosen by running the version check again, so it must
                        // give the same answer as at registration for the receiver to be found.
                        if (isLocalBroadcasterVersion()) {
                            LocalBroadcastManager.getInstance(MainApplication.instance).unregisterReceiver(receiver)
                        } else {
                            MainApplication.instance.unregisterReceiver(receiver)
                        }
                        // Clearing the referent makes a second unRegister call see null and do
                        // nothing.
                        sBroadcastReceiverWeakReference!!.clear()
                    } catch (e: Throwable) {
                        AccountSdkLog.e("unRegister$e", e)
                    }
                }
            } else {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.w("unRegister failed ! sBroadcastReceiverWeakReference is null !")
                }
            }
        }

        // 根据 UA 中的 MTWebView 版本判断是否使用应用内广播
        private fun isLocalBroadcasterVersion(): Boolean {
            // The WebView's default user agent, or "" when it can't be read.
            val userAgent = runCatching { WebSettings.getDefaultUserAgent(MainApplication.instance) }.getOrDefault("")
            // The regex takes the first "MTWebView/" followed by dot-separated digits, so "...
            // MTWebView/5.5.2 ..." gives "5.5.2". If nothing matches, the result is an empty
            // string.
            val webViewVersion = extractMTWebViewVersionNumber(userAgent!!).orEmpty()
            if (webViewVersion.isEmpty()) {
                // 无法获取 webview 版本时不使用应用内广播
                AccountFragmentLog.log("isLocalBroadcasterVersion = false, webViewVersion is empty, tag = ", userAgent)
                return false
            }

            var result: Boolean = false
            try {
                // If the comparison throws, the result stays false and the application-context
                // path is used.
                result = isLocalBroadcasterVersion(webViewVersion)
            } catch (e: Exception) {
                AccountSdkLog.d("isLocalBroadcasterVersion error, webViewVersion = $webViewVersion, tag = $userAgent , ${e.message}")
            }
            AccountSdkLog.d("isLocalBroadcasterVersion = $result, webViewVersion = $webViewVersion")
            return result
        }

        private fun isLocalBroadcasterVersion(webViewVersion: String): Boolean {
            // Each minor line has its own threshold. 5.4.2 is false and 5.4.3 is true; 5.5.0 is
            // false and 5.5.1 is true. Every other version is compared with 5.6.1, so 5.3.9 and
            // 5.6.0 are false while 6.0 is true.
            return when {
                webViewVersion.startsWith("5.4") -> {
                    compareVersion(webViewVersion, "5.4.3") >= 0
                }

                webViewVersion.startsWith("5.5") -> {
                    compareVersion(webViewVersion, "5.5.1") >= 0
                }

                else -> {
                    compareVersion(webViewVersion, "5.6.1") >= 0
                }
            }
        }

        private fun innerRegister() {
            try {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.v(">>>> Call innerRegister() ! UnRegister() first !")
                }
                val receiver = AccountSdkTokenBroadcastReceiver()
                val intentFilter = IntentFilter()
                intentFilter.addAction("com.renvozo.account")
                // Removing any previous receiver before registering keeps one receiver subscribed,
                // so a broadcast is not handled twice.
                AccountSdkTokenBroadcastReceiver.unRegister() // 加上一个，防止多次重复注册
                var result: Intent? = null
                if (isLocalBroadcasterVersion()) {
                    // 支持的 webview 版本使用应用内广播
                    LocalBroadcastManager.getInstance(MainApplication.instance).registerReceiver(receiver, intentFilter)
                    AccountSdkLog.i("LocalBroadcastManager register broadcaster complete !")
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // From Android 13 a context-registered receiver for non-system broadcasts
                        // must declare its export state. Exported lets broadcasts from other apps
                        // reach it.
                        result = MainApplication.instance.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED)
                    } else {
                        MainApplication.instance.registerReceiver(receiver, intentFilter)
                    }
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.i("register broadcaster complete ! result is $result")
                    }
                }
                // If registration throws, this line is skipped and the reference is not updated.
                sBroadcastReceiverWeakReference = WeakReference(receiver)
            } catch (e: Throwable) {
                AccountSdkLog.e("innerRegister$e", e)
            } finally {
                // Runs even when registration fails, so checkRegistered will not retry until the
                // next unRegister.
                unRegistered.set(false)
            }
        }

        /**
         * 比较两个版本号并返回大小关系：
         * @return >0 表示version1 > version2，
         *         <0 表示version1 < version2，
         *          0 表示相等
         */
        private fun compareVersion(version1: String, version2: String): Int {
            // 拆分版本号为数字段
            val parts1 = version1.split(".").map { it.toIntOrNull() ?: 0 }
            // Non-numeric segments count as 0, so "5.4.beta" becomes [5, 4, 0].
            val parts2 = version2.split(".").map { it.toIntOrNull() ?: 0 }

            // 逐级比较各段数值
            val maxLength = maxOf(parts1.size, parts2.size)
            // Missing trailing segments count as 0, so "5.5" equals "5.5.0". The first segment
            // that differs decides the result: 5.10.0 against 5.6.1 compares 10 with 6 and returns
            // a positive value.
            for (i in 0 until maxLength) {
                val num1 = parts1.getOrElse(i) { 0 }
                val num2 = parts2.getOrElse(i) { 0 }
                val compare = num1.compareTo(num2)
                if (compare != 0) return compare
            }
            return 0
        }

        private fun extractMTWebViewVersionNumber(userAgent: String): String? {
            return MT_WEBVIEW_REGEX.find(userAgent)?.groupValues?.get(1)
        }

        private val MT_WEBVIEW_REGEX = Regex("MTWebView/(\\d+(?:\\.\\d+)*)")
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Every broadcast is reported with its source URL before any check, including broadcasts
        // that are dropped later.
        AccountLogReport.report(
            AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN,
            AccountLogReport.Field.ERROR_INFO, "web_login",
            "source : ${intent.getStringExtra(EXTRAS_URL)}"
        )

        // Without a web account listener the payload is dropped, not queued.
        if (MTAccount.getWebAccountListener() == null) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.e("----- AccountSdkTokenBroadcastReceiver onReceive() listener is null ")
            }
            return
        }

        val extras = intent.extras
        if (extras == null) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.e("----- AccountSdkTokenBroadcastReceiver onReceive() bundle is null ")
            }
            return
        }

        // A missing "data" key defaults to an empty string, which goes to the empty-data branch.
        val data = extras.getString(EXTRAS_DATA, "")
        if (!TextUtils.isEmpty(data)) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.i("------ AccountSdkTokenBroadcastReceiver receives data:$data")
            }
            // JSON parsing and scheme processing run on the executor, off the receiver's thread.
            // The intent is captured here for the URL lookup below.
            AccountSdkExecutorUtil.execute {
                try {
                    val jsonObject = JSONObject(data)
                    // optString returns "" when the key is absent, so a missing scheme ends
                    // processing here.
                    val scheme = jsonObject.optString(EXTRAS_SCHEME)
                    if (TextUtils.isEmpty(scheme)) {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.e("----- AccountSdkTokenBroadcastReceiver scheme is empty !")
                        }
                        return@execute
                    }

                    // A null result means the scheme string maps to no known command.
                    val commandData = AccountSdkCommandData.setScheme(scheme)
                    if (commandData == null) {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.e("----- AccountSdkTokenBroadcastReceiver commandData is null !")
                        }
                        return@execute
                    } else {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.d("----- AccountSdkTokenBroadcastReceiver commandData is $commandData")
                        }
                    }

                    // Only WEB_OPEN_LOGIN checks the source URL. The URL must be non-empty and
                    // pass UriUtils.isWhiteListUrl, or the command is discarded.
                    if (commandData == AccountSdkCommandData.WEB_OPEN_LOGIN) {
                        val url = intent.getStringExtra(EXTRAS_URL)
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.i("AccountSdkCommandData.WEB_OPEN_LOGIN url :$url")
                        }
                        if (TextUtils.isEmpty(url) || !UriUtils.isWhiteListUrl(url)) {
                            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                                AccountSdkLog.w("AccountSdkTokenBroadcastReceiver url is not in the WhiteList! $url")
                            }
                            return@execute
                        }
                    }

                    val processor = commandData.getSchemeProcessor()
                    if (processor != null) {
                        // The processor receives the whole JSON object, not just the scheme.
                        processor.parse(jsonObject)
                    } else {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.e("----- AccountSdkTokenBroadcastReceiver processor is null ")
                        }
                    }
                } catch (e: JSONException) {
                    // Only JSON errors are caught here; any other exception from a processor
                    // reaches the executor.
                    AccountSdkLog.e(e.toString(), e)
                }
            }
        } else {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.e("----- AccountSdkTokenBroadcastReceiver onReceive() data is empty !")
            }
        }
    }
}
