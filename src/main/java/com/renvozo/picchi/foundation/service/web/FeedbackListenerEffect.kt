/*
 * Effect body that connects feedback-submit messages from the page to the view model; the scope
 * argument is not used. It returns a FeedbackSubmitEffect with the same flag and view model, and
 * that object's dispose undoes the registration.
 */
package com.renvozo.picchi.foundation.service.web

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.renvozo.picchi.foundation.service.web.viewmodel.FeedbackSubmitListener
import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM
import com.renvozo.webview.listener.WebViewDelegates

class FeedbackListenerEffect(
    val feedbackEnabled: Boolean,
    val viewModel: MTWebViewVM
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // The null check keeps a re-run effect from registering a second listener. Storing the
        // instance on the view model lets dispose remove exactly this one.
        if (feedbackEnabled && viewModel.feedbackSubmitListener == null) {
            val listener = FeedbackSubmitListener(viewModel).also {
                viewModel.feedbackSubmitListener = it
            }
            WebViewDelegates.addListener("feedback:feedback-submit", listener)
        }
        // Returned even when feedback is disabled, in which case its dispose returns at once.
        return FeedbackSubmitEffect(feedbackEnabled, viewModel)
    }
}
