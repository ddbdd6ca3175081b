/*
 * Public entry points for web analytics. initWebEX installs a single TeemoScriptListener as both
 * the A/B-testing provider and the statistics provider in WebViewDelegates. bindWebViewTrackPage
 * passes an Activity and a CommonWebView to H5PageTrack, but only once the TeemoContext singleton
 * and its context exist. Both the missing-context case and null arguments are logged instead of
 * thrown.
 */
package com.renvozo.library.analytics.webex

import android.app.Activity
import android.app.Application

import com.renvozo.library.analytics.sdk.content.TeemoContext
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WebViewDelegates

/**
 * 网页统计接口
 */
object TeemoWeb {
    const val TAG = "TeemoWeb"

    /**
     * 绑定WebView的统计事件，在使用此接口之前请先初始化 [com.renvozo.library.analytics.Teemo]
     *
     * @param activity 与当前WebView绑定的Activity
     * @param webView 需要绑定自动统计的WebView
     */
    fun bindWebViewTrackPage(activity: Activity?, webView: CommonWebView?) {
        if (TeemoContext.instance() != null &&
            TeemoContext.instance().context != null
        ) {
            if (activity != null && webView != null) {
                // The stored context must be the Application instance, because any other Context
                // type makes this cast throw ClassCastException.
                val application =
                    TeemoContext.instance().context
                            as Application
                H5PageTrack.track(application, activity, webView)
            } else {
                TeemoLog.e(
                    "TeemoWeb_bindWebViewTrackPage",
                    "activity=$activity, webView=$webView"
                )
            }
        } else {
            TeemoLog.e(
                "TeemoWeb_bindWebViewTrackPage",
                "TeemoContext.instance() == null" +
                        " || TeemoContext.instance().getContext() == null"
            )
        }
    }

    /**
     * 初始化 WebEX
     */
    fun initWebEX() {
        val listener =
            TeemoScriptListener()
        WebViewDelegates.abTestingProvider =
            listener
        WebViewDelegates.statisticsProvider =
            listener
    }
}
