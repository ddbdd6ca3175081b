/*
 * Holds the web screen's UI state, its registered bridge listeners and its URL interception.
 * ScreenWebViewClient writes _uiState and calls handleUrlScheme, while FeedbackSubmitListener
 * reads and writes submitJob. onCleared can unregister the listeners only if the registering code
 * stored them in these fields.
 */
package com.renvozo.picchi.foundation.service.web.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.basecompose.BaseViewModel
import app.deeplink.DeepLinkParser
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.web.jsbridge.MainEventViewModelHolder
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.webview.listener.WebViewDelegates
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MTWebViewVM : BaseViewModel() {
    var sendMessageListener: PostMessageBridge? = null
    var feedbackSubmitListener: FeedbackSubmitListener? = null
    /**
     * FeedbackSubmitListener checks this to skip new submissions while one is still active.
     */
    var submitJob : Job? = null
    /**
     * This is public and mutable so ScreenWebViewClient can update it. Observers collect
     * uiStateFlow.
     */
    val _uiState = MutableStateFlow(UiState())
    val uiStateFlow: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * ScreenWebViewClient sets the page title only while this is empty.
     */
    var currentUrl: String = ""

    /** UI 状态 */
    data class UiState(
        val pageTitle: String = "",
        val hasError: Boolean = false
    )

    /**
     * 处理 URL Scheme 跳转（mtpicchi: DeepLink 等）
     * @return true 表示已拦截并处理，false 表示未处理，交由系统加载
     */
    fun handleUrlScheme(url: String?, context: Context): Boolean {
        /**
         * A null or blank URL, or a context that is not a FragmentActivity, returns false, so the
         * WebView loads the URL normally.
         */
        val uri = url?.takeIf { it.isNotBlank() } ?: return false
        val activity = context as? FragmentActivity ?: return false

        /**
         * This is checked before the general branch, so any mtpicchi URL containing "subscription"
         * anywhere, including in a query value, opens the subscription screen instead of being
         * parsed as a deep link.
         */
        if (uri.startsWith("mtpicchi:") && uri.contains("subscription")) {
            SafeLogger.debug("WebScreen", "webScheme: $uri")
            VipManager.showSubscriptionForVip(activity)
            return true
        }

        /**
         * The two https prefixes are also routed through DeepLinkParser.
         */
        if (uri.startsWith("mtpicchi:")
            || uri.startsWith("https://web.example/app")
            || uri.startsWith("https://share.example/app")
        ) {
            SafeLogger.debug("WebScreen", "webScheme: $uri")

            val mainVm = MainEventViewModelHolder.mainEventViewModel
            val deepLinkArgs = DeepLinkParser.parse(Uri.parse(uri))

            // If parsing returns null, control falls through to false and the WebView loads the
            // URL itself.
            if (deepLinkArgs != null) {
                // This returns true without a main view model, so the URL is consumed and no
                // navigation happens.
                if (mainVm == null) {
                    SafeLogger.warn("PostMessageJsBridge", "WebView DeepLink 未 attach MainEventViewModel")
                    return true
                }
                // The web screen is closed before navigating, and the guard avoids a second finish
                // call.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.finish()
                }
                // Posting to the main looper runs the deep link after this callback returns and
                // after finish has been requested.
                Handler(Looper.getMainLooper()).post {
                    mainVm.executeDeepLink(deepLinkArgs)
                }
                return true
            }
        }

        return false
    }

    /**
     * The event names must match the ones used at registration. Otherwise the listeners stay
     * attached to WebViewDelegates.
     */
    override fun onCleared() {
        sendMessageListener?.let {
            WebViewDelegates.removeListener("picchi:sendMessage", it)
        }
        sendMessageListener = null

        feedbackSubmitListener?.let {
            WebViewDelegates.removeListener("feedback:feedback-submit", it)
        }
        feedbackSubmitListener = null

        submitJob?.cancel()
        submitJob = null
        super.onCleared()
    }
}
