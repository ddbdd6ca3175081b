/*
 * Cleanup that runs when the owning effect leaves composition: it reads the WebView from the
 * shared state slot filled by CommonWebViewFactory and tears it down.
 */
package com.renvozo.picchi.foundation.service.web

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM
import com.renvozo.webview.core.CommonWebView

class CommonWebViewDisposer(
    viewModel: MTWebViewVM,
    val webViewState: MutableState<CommonWebView?>
) : DisposableEffectResult {
    override fun dispose() {
        // Hide the loading HUD, then release the WebView.
        LoadingHudState.hide()
        // The slot is null if the factory never ran, and then only the HUD is hidden.
        webViewState.value?.let { it.destroy() }
    }
}
