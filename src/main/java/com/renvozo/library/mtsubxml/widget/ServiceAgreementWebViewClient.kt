/*
 * WebView client for the service agreement dialog that toggles the back button and the loading
 * layout by URL. Both are hidden while the agreement URL itself is loading or failing, and both
 * are shown for any other URL. Page starts pass the new URL, while the error callbacks use the
 * WebView's current URL rather than the failing request's.
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.Bitmap
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.renvozo.webview.core.BaseWebViewClient

/**
 * 服务协议弹窗的WebView的Client
 */
class ServiceAgreementWebViewClient(
    private val dialog: ServiceAgreementDialog,
    private val backButton: FontIconView,
    private val loadingLayout: View
) : BaseWebViewClient() {

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?,
    ) {
        super.onPageStarted(view, url, favicon)
        updateVisibility(url)
    }

    /**
     * Finishing a page changes no visibility; the state left by the last start or error remains.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        updateVisibility(view?.url)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        updateVisibility(view?.url)
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        super.onReceivedSslError(view, handler, error)
        updateVisibility(view?.url)
    }

    /**
     * TextUtils.equals also treats two nulls as equal, so a null url matches a null
     * serviceAgreementUrl and hides both views.
     */
    fun updateVisibility(url: String?) {
        if (TextUtils.equals(url, dialog.serviceAgreementUrl)) {
            backButton.visibility = View.GONE
            loadingLayout.visibility = View.GONE
        } else {
            backButton.visibility = View.VISIBLE
            loadingLayout.visibility = View.VISIBLE
        }
    }
}
