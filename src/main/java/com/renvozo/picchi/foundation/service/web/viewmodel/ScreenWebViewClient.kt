/*
 * Maps WebView page events onto MTWebViewVM state and the global loading HUD. A page start clears
 * the error flag and shows the HUD, a finish hides the HUD and may set the title, and an error
 * sets hasError and hides the HUD. Both shouldOverrideUrlLoading overloads ask handleUrlScheme
 * first and defer to the base client only when it returns false. The context must be a
 * FragmentActivity for any interception to happen.
 */
package com.renvozo.picchi.foundation.service.web.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.webview.core.BaseWebViewClient
import kotlinx.coroutines.flow.update

class ScreenWebViewClient(
    private val viewModel: MTWebViewVM,
    private val context: Context
) : BaseWebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        SafeLogger.debug(TAG, "onPageStarted: $url")
        // The flag is reset on every new load so an earlier failure does not carry over.
        viewModel._uiState.update { it.copy(hasError = false) }
        LoadingHudState.show()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        SafeLogger.debug(TAG, "onPageFinished: $url")
        LoadingHudState.dismiss()
        // The title is applied only when it is non-empty and viewModel.currentUrl is empty.
        // Otherwise the existing title is kept.
        view?.title?.takeIf { it.isNotEmpty() }?.let { title ->
            if (viewModel.currentUrl.isEmpty()) {
                viewModel._uiState.update { it.copy(pageTitle = title) }
            }
        }
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Only the code and description are logged, not failingUrl.
        SafeLogger.error(TAG, "onReceivedError: $errorCode, $description", null)
        // The HUD is dismissed here as well as in onPageFinished, so a failed load never leaves it
        // showing.
        viewModel._uiState.update { it.copy(hasError = true) }
        LoadingHudState.dismiss()
    }

    /**
     * Android calls the String overload on older platform versions and the request overload on
     * newer ones, and both use the same check.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (viewModel.handleUrlScheme(url, context)) return true
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request or URL becomes a null string, which handleUrlScheme rejects.
        val uri = request?.url?.toString()
        if (viewModel.handleUrlScheme(uri, context)) return true
        return super.shouldOverrideUrlLoading(view, request)
    }

    companion object {
        private const val TAG = "WebScreen"
    }
}
