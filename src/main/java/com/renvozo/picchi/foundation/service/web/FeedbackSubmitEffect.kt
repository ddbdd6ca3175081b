/*
 * Cleanup paired with FeedbackListenerEffect. It removes the feedback-submit listener under the
 * same key, clears the reference so the next effect run registers a fresh one, and cancels any
 * pending submit job.
 */
package com.renvozo.picchi.foundation.service.web

import androidx.compose.runtime.DisposableEffectResult
import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM
import com.renvozo.webview.listener.WebViewDelegates

class FeedbackSubmitEffect(
    val feedbackEnabled: Boolean,
    val viewModel: MTWebViewVM
) : DisposableEffectResult {
    override fun dispose() {
        // Mirrors the registration condition, so no state is touched when feedback was never
        // enabled.
        if (!feedbackEnabled) return
        viewModel.feedbackSubmitListener?.let { listener ->
            WebViewDelegates.removeListener("feedback:feedback-submit", listener)
        }
        viewModel.feedbackSubmitListener = null
        viewModel.submitJob?.cancel()
        viewModel.submitJob = null
    }
}
