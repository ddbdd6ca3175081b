/*
 * Provides the body of the system web screen's DisposableEffect as a class. Invoking it returns a
 * WebViewDisposer, whose dispose runs when the effect leaves composition. The WebView is taken
 * from shared mutable state, so whichever view is stored there at disposal time is the one cleaned
 * up.
 */
package com.renvozo.picchi.foundation.service.web

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.service.web.viewmodel.WebScreenViewModel

/**
 * DisposableEffect of the SystemWebScreen.
 * Cleans up WebView resources on disposal.
 */
class WebViewDisposableEffect(
    private val viewModel: WebScreenViewModel,
    private val webViewState: MutableState<WebView?>
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * The scope goes unused: nothing runs on entry, and only the returned cleanup does work.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return WebViewDisposer(viewModel, webViewState)
    }
}
