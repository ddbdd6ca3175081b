/*
 * Creates the system web screen's WebView as a (Context) -> WebView factory. It first publishes
 * the new view into the shared state so that WebViewDisposer can later destroy it. It then sizes
 * the view to fill its parent, makes the background transparent and applies the settings. Finally
 * it attaches a SystemWebViewClient bound to the view model and loads the URL if one was given.
 */
package com.renvozo.picchi.foundation.service.web

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.service.web.viewmodel.SystemWebViewClient
import com.renvozo.picchi.foundation.service.web.viewmodel.WebScreenViewModel
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * Factory for the SystemWebScreen WebView.
 * Creates and configures the WebView.
 */
class WebViewFactory(
    private val viewModel: WebScreenViewModel,
    private val url: String,
    private val webViewState: MutableState<WebView?>
) : (Context) -> WebView {
    override fun invoke(context: Context): WebView {
        return WebView(context).also { webView ->
            webViewState.value = webView

            // 配置WebView参数
            webView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // 设置透明背景
            webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)

            // 配置WebView设置
            webView.settings.apply {
                // Script, DOM storage and the database API are enabled for the loaded page.
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                // Pinch zoom stays supported while the on-screen zoom buttons are hidden.
                setSupportZoom(true)
                builtInZoomControls = false
                displayZoomControls = false
                // Pages are laid out at their viewport width and zoomed out to fit the screen.
                loadWithOverviewMode = true
                useWideViewPort = true
                // New windows are refused, and file and content URIs cannot be loaded.
                setSupportMultipleWindows(false)
                javaScriptCanOpenWindowsAutomatically = false
                allowFileAccess = false
                allowContentAccess = false
            }

            SafeLogger.debug("SystemWebScreen", "WebView initialized with URL: $url")

            // 设置WebViewClient
            webView.webViewClient = SystemWebViewClient(viewModel)

            // 加载URL
            if (url.isNotEmpty()) {
                // With an empty URL, the view stays blank and only a warning is logged.
                webView.loadUrl(url)
            } else {
                SafeLogger.warn("SystemWebScreen", "URL is empty")
            }
        }
    }
}
