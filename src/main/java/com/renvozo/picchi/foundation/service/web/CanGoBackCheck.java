/*
 * Reports, as a boxed Boolean, whether the activity's WebView can navigate back; it returns false
 * whenever the activity's webView field is null.
 */
package com.renvozo.picchi.foundation.service.web;

import android.webkit.WebView;

import kotlin.jvm.functions.Function0;

public final class CanGoBackCheck implements Function0 {
    public final WebActivity activity;

    public CanGoBackCheck(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public final Object invoke() {
        WebView webView = this.activity.webView;
        return webView != null && webView.canGoBack();
    }
}
