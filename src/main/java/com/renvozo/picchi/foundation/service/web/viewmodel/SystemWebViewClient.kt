/*
 * Bridges WebView page-load callbacks into WebScreenViewModel's UiState and the global loading
 * HUD. A page start clears hasError and shows the HUD. A network error, or an HTTP status of 400
 * or more on the main frame, sets hasError and dismisses the HUD. A finished page also dismisses
 * it, and copies the WebView's title into UiState only while the view model's separate pageTitle
 * field is empty.
 */
package com.renvozo.picchi.foundation.service.web.viewmodel

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.flow.update

class SystemWebViewClient(
    private val viewModel: WebScreenViewModel,
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        SafeLogger.instance.debug("SystemWebScreen", "onPageFinished: $url")
        LoadingHudState.dismiss()
        view?.title?.let {
            // An empty WebView title, or a non-empty viewModel.pageTitle, leaves UiState
            // untouched, so a preset title wins over whatever the page reports.
            if (it.isNotEmpty() && viewModel.pageTitle.isEmpty()) {
                viewModel._uiState.update { it2 -> it2.copy(
                    pageTitle = it,
                ) }
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        SafeLogger.instance.debug("SystemWebScreen", "onPageStarted: $url")
        // The flag is reset here so a retry or a new navigation starts without the previous load's
        // error state.
        viewModel._uiState.update { it.copy(hasError = false) }
        LoadingHudState.show(3)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        SafeLogger.instance.error("SystemWebScreen", "onReceivedError: $errorCode, $description")
        viewModel._uiState.update { it.copy(hasError = true) }
        LoadingHudState.dismiss()
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, response)
        SafeLogger.instance.error("SystemWebScreen", "onReceivedHttpError: ${response?.statusCode}")
        // A null request still passes this check, because null == false is false; only known
        // subresource failures are ignored, so a 404 on an image just logs.
        if (request?.isForMainFrame == false) return
        val statusCode = response?.statusCode ?: return
        // Example: a 404 or 500 on the main frame marks the error, while a 200 or 304 changes
        // nothing.
        if (statusCode >= 400) {
            viewModel._uiState.update { it.copy(hasError = true) }
            LoadingHudState.dismiss()
        }
    }
}
