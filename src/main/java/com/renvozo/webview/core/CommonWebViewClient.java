package com.renvozo.webview.core;

import android.webkit.WebView;

import com.renvozo.webview.listener.WebEventListener;

/**
 * The default client of a CommonWebView. On each finished page the view's listener may set up the
 * page's JavaScript (onInterruptInitJavaScript): on every page, or only on the first one when
 * {@link #allowInitJsMoreThanOnce()} is false.
 */
public class CommonWebViewClient extends BaseWebViewClient {

    private boolean mJsInitialized = false;

    public boolean allowInitJsMoreThanOnce() {
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view instanceof CommonWebView && (!mJsInitialized || allowInitJsMoreThanOnce())) {
            WebEventListener listener = ((CommonWebView) view).getCommonWebViewListener();
            if (listener != null) {
                listener.onInterruptInitJavaScript((CommonWebView) view);
            }
            mJsInitialized = true;
        }
        super.onPageFinished(view, url);
    }
}
