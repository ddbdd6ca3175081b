/*
 * A WebView subclass that turns zoom off at construction and lets a caller pin the parameter map
 * used by request. Once setInitParams holds a non-null map, request forwards that map in place of
 * the params passed in. Otherwise it passes the given params through unchanged.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.webview.core.CommonWebView;

import java.util.Map;

public class AccountSdkWebView extends CommonWebView {

    /**
     * Stays null until setInitParams is called. Package-private, so classes in this package can
     * read it directly.
     */
    Map<String, String> initParams;

    public AccountSdkWebView(Context context) {
        // The two-argument constructor already calls init(), so on this path init() runs twice and
        // sets the same zoom flag again.
        this(context, null);
        init();
    }

    public AccountSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccountSdkWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setSupportZoom(false);
    }

    @Deprecated
    @Override
    public void request(String url, String method, String userAgent, String proxyUrl, Map<String, String> params) {
        if (initParams != null) {
            super.request(url, method, userAgent, proxyUrl, initParams);
        } else {
            super.request(url, method, userAgent, proxyUrl, params);
        }
    }

    /**
     * Passing null restores pass-through of the params given to each request call.
     */
    public void setInitParams(Map<String, String> params) {
        this.initParams = params;
    }
}
