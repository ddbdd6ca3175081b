/*
 * Connects account SDK events to the web views tracked by ReUploadClickHandler. registerEventBus
 * creates an EventBusImpl, which subscribes itself to MTAccount's event stream as it is built, and
 * destroy removes that subscription. When a login activity finishes, every listed web view that
 * has a URL and passes the whitelist is sent a login-cancel JavaScript event. Login and register
 * success both hand their event data to handleData.
 */
package com.renvozo.library.account.inner

import android.text.TextUtils
import com.renvozo.library.account.event.AccountSdkActivityFinishEvent
import com.renvozo.library.account.event.AccountSdkLoginSuccessEvent
import com.renvozo.library.account.event.AccountSdkRegisterEvent
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.livedata.AccountEventListener
import com.renvozo.webview.core.ReUploadClickHandler
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UriUtils

/**
 * 全局登录协议
 */
object GlobalLoginProtocol {

    /**
     * Stays null until registerEventBus runs, so destroy does nothing before that.
     */
    private var eventBusImpl: EventBusImpl? = null

    @JvmStatic
    fun destroy() {
        eventBusImpl?.onDestroy()
    }

    @JvmStatic
    fun registerEventBus() {
        eventBusImpl = EventBusImpl()
    }

    class EventBusImpl : AccountEventListener() {

        init {
            // observeForever takes no lifecycle owner, so the subscription lasts until onDestroy
            // removes it.
            MTAccount.subscribe().observeForever(this)
        }

        override fun accountLoginFinish(finishEvent: AccountSdkActivityFinishEvent) {
            val handler = ReUploadClickHandler.getInstance()
            // This check runs without the lock, so it is repeated inside the synchronized block
            // because observers may change in between.
            if (handler.observers.isEmpty()) {
                Logger.warn("CommonWebView", "notifyLoginCanceledEvent fail.observers is empty")
                return
            }
            synchronized(handler.observers) {
                if (handler.observers.isEmpty()) {
                    Logger.warn("CommonWebView", "notifyLoginCanceledEvent fail.observers is empty")
                } else {
                    // Null web views, web views with an empty URL and URLs that fail the whitelist
                    // are skipped silently.
                    handler.observers.forEach { (webView, _) ->
                        webView?.takeIf { !TextUtils.isEmpty(it.url) }
                                ?.takeIf { UriUtils.isWhiteListUrl(it.url) }
                                ?.executeJavascript("MTJs.dispatchEvent('meitu-app-login-cancel');")

                    }
                }
            }
        }

        override fun loginSuccess(loginSuccessEvent: AccountSdkLoginSuccessEvent) {
            ReUploadClickHandler.getInstance().handleData(loginSuccessEvent.data)
        }

        /**
         * A successful registration is handled the same way as a login.
         */
        override fun registerSuccess(registerEvent: AccountSdkRegisterEvent) {
            ReUploadClickHandler.getInstance().handleData(registerEvent.data)
        }

        fun onDestroy() {
            MTAccount.subscribe().removeObserver(this)
        }
    }
}
