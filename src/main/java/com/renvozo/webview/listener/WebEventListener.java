package com.renvozo.webview.listener;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;

/**
 * Page events of a CommonWebView, and the chance to take a command URI before its script runs.
 * Every method has a default, so a listener overrides only what it needs.
 */
public interface WebEventListener {

    default void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    default void onPageSuccess(WebView webView, String url) {
    }

    default void onPageError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    /** True when the listener handled a URI that no script takes. */
    default boolean onExecuteUnKnownScheme(CommonWebView webView, Uri uri) {
        return false;
    }

    /** True when the listener handled the URI itself, so no script runs. */
    default boolean onInterruptExecuteScript(CommonWebView webView, Uri uri) {
        return false;
    }

    default boolean isScriptSupport(CommonWebView webView, Uri uri) {
        return false;
    }

    /** True when the listener sets up the page's JavaScript itself. */
    default boolean onInterruptInitJavaScript(CommonWebView webView) {
        return false;
    }

    /** True when the listener handled a download itself. */
    default boolean onInterruptDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        return false;
    }
}
