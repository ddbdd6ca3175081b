package com.renvozo.picchi.foundation.service.web

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.renvozo.webview.core.CommonWebView

class WebScreenContent(
    val url: String,
    val title: String,
    val fullScreen: Boolean,
    val feedbackSubmitBridge: Boolean,
    val activity: WebActivity
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // fullScreen is WebScreen's showToolbar (no title bar drawn); the created view is handed
        // to the activity for back navigation and activity results.
        WebScreen(
            url = url,
            title = title,
            paddingValues = innerPadding,
            showToolbar = fullScreen,
            hasFeedback = feedbackSubmitBridge,
            onBack = {
                activity.finish()
            },
            onWebViewCreated = { activity.webView = it as CommonWebView }
        )
    }
}
