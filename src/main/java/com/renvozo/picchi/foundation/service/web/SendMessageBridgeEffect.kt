/*
 * Cleanup that removes the view model's sendMessage listener from the global WebViewDelegates
 * registry and clears the reference, so a later registration starts from null.
 */
package com.renvozo.picchi.foundation.service.web

import androidx.compose.runtime.DisposableEffectResult
import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM
import com.renvozo.webview.listener.WebViewDelegates

class SendMessageBridgeEffect(
    val viewModel: MTWebViewVM
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.sendMessageListener?.let { listener ->
            WebViewDelegates.removeListener("picchi:sendMessage", listener)
        }
        viewModel.sendMessageListener = null
    }
}
