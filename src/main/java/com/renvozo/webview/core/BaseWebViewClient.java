package com.renvozo.webview.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.webview.listener.WebEventListener;

/**
 * The client of a CommonWebView: command URIs (mtcommand://, mt-hogger:// ...) run their script
 * instead of loading, and page events reach the view's WebEventListener. Subclasses call super.
 */
public class BaseWebViewClient extends WebViewClient {

    private CommonWebView mWebView;

    void attach(CommonWebView webView) {
        mWebView = webView;
    }

    private CommonWebView commonWebView(WebView view) {
        return view instanceof CommonWebView ? (CommonWebView) view : mWebView;
    }

    private boolean handle(WebView view, Uri uri) {
        CommonWebView webView = commonWebView(view);
        return webView != null && webView.isCommandUri(uri) && webView.executeScript(uri);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return url != null && handle(view, Uri.parse(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return request != null && handle(view, request.getUrl());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebEventListener listener = listener(view);
        if (listener != null) {
            listener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        CommonWebView finished = commonWebView(view);
        if (finished != null) {
            finished.clearHistoryIfAsked();
        }
        WebEventListener listener = listener(view);
        if (listener != null) {
            listener.onPageSuccess(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        WebEventListener listener = listener(view);
        if (listener != null) {
            listener.onPageError(view, errorCode, description, failingUrl);
        }
    }

    private WebEventListener listener(WebView view) {
        CommonWebView webView = commonWebView(view);
        return webView == null ? null : webView.getCommonWebViewListener();
    }
}
