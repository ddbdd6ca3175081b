/*
 * Builds the web screen's WebView when called with a Context. It first publishes the new view into
 * the shared state slot, which CommonWebViewDisposer later reads to destroy it. Next it applies
 * the caller's configure hook, then fixed view settings, the global WebViewDelegates providers and
 * the chrome and page clients. Last, it loads the URL.
 */
package com.renvozo.picchi.foundation.service.web

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import app.main.MainApplication
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.web.viewmodel.AccountVideoExtension
import com.renvozo.picchi.foundation.service.web.viewmodel.AppWebViewListener
import com.renvozo.picchi.foundation.service.web.viewmodel.EmptyWebViewListener
import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM
import com.renvozo.picchi.foundation.service.web.viewmodel.ScreenWebViewClient
import com.renvozo.picchi.foundation.service.web.viewmodel.WebShareHandler
import com.renvozo.picchi.foundation.service.web.viewmodel.WebViewAdapter
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WebViewDelegates
import com.renvozo.webview.video.extend.VideoScriptHandler

class CommonWebViewFactory(
    val viewModel: MTWebViewVM,
    val url: String,
    val configure: ((CommonWebView) -> Unit)?,
    val webViewState: MutableState<CommonWebView?>
) : (Context) -> CommonWebView {
    override fun invoke(context: Context): CommonWebView = CommonWebView(context).also { webView ->
        webViewState.value = webView
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The hook runs before the settings below, so any of those settings it also changes, such
        // as the background colour, are overwritten.
        configure?.invoke(webView)
        // A colour of 0 is fully transparent, so whatever is drawn behind the view shows through.
        webView.setBackgroundColor(0)
        webView.setIsCanDownloadApk(false)
        webView.setEvaluateJavascriptEnable(true)
        webView.setMTCommandScriptListener(EmptyWebViewListener())
        // These providers live on WebViewDelegates, not on this view, so each new WebView replaces
        // the providers set for the previous one.
        WebViewDelegates.webViewProvider = AppWebViewListener(context)
        WebViewDelegates.shareProvider = WebShareHandler()
        // The flag is true only when DebugEnvConfig reports the TEST environment.
        WebViewDelegates.videoProvider = VideoScriptHandler(
            MainApplication.instance,
            DebugEnvConfig.env == Env.TEST
        )
        WebViewDelegates.fileUploadProvider = AccountVideoExtension(
            MainApplication.instance,
            DebugEnvConfig.env == Env.TEST
        )
        SafeLogger.debug("WebScreen", "WebView initialized with URL: $url")
        webView.setWebChromeClient(WebViewAdapter())
        webView.setWebViewClient(ScreenWebViewClient(viewModel, context))
        // With an empty URL nothing is loaded: the blank view is still returned and only a warning
        // is logged.
        if (url.isNotEmpty()) {
            webView.loadUrl(url)
            return@also
        }
        SafeLogger.warn("WebScreen", "URL is empty")
    }
}
