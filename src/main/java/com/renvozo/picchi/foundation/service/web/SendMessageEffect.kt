/*
 * Acts as a DisposableEffect body that gives the view model one PostMessageBridge listener,
 * registered with WebViewDelegates under the sendMessage key, and returns a
 * SendMessageBridgeEffect built on the same view model.
 */
package com.renvozo.picchi.foundation.service.web

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM
import com.renvozo.picchi.foundation.service.web.viewmodel.PostMessageBridge
import com.renvozo.webview.listener.WebViewDelegates

/**
 * 注册WebView的sendMessage监听，生命周期绑定WebViewVM
 */
class SendMessageEffect(
    val viewModel: MTWebViewVM,
    val fragmentActivity: androidx.fragment.app.FragmentActivity?
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // 只有在没有监听器时才注册
        if (viewModel.sendMessageListener == null) {
            val listener = PostMessageBridge(fragmentActivity)
            // Storing the bridge on the view model before registering is what makes later
            // invocations skip this block, so repeated effects add no second listener.
            viewModel.sendMessageListener = listener
            WebViewDelegates.addListener(
                "picchi:sendMessage",
                listener
            )
        }

        return SendMessageBridgeEffect(viewModel)
    }
}
