/*
 * Performs the system web screen's cleanup: dispose hides the global loading HUD, then destroys
 * the WebView that WebViewFactory stored in the shared state.
 */
package com.renvozo.picchi.foundation.service.web

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.service.web.viewmodel.WebScreenViewModel

/**
 * Result of WebViewDisposableEffect.invoke().
 * Dismisses the loading HUD and destroys the WebView.
 */
class WebViewDisposer(
    viewModel: WebScreenViewModel,
    private val webViewState: MutableState<WebView?>
) : DisposableEffectResult {
    override fun dispose() {
        LoadingHudState.dismiss()
        // If the factory never ran, the state is still null and the destroy call is skipped.
        webViewState.value?.destroy()
    }
}
