/*
 * Deferred action that refreshes a web view's offline package. It holds the web view, the
 * OfflineURL and the listener, and when invoked reads the URL and version from the OfflineURL at
 * that moment. It then passes all four to CommonWebViewOfflineUtil.updateLocalAndReload.
 */
package com.renvozo.webview.offlinekit;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.offlinekit.sdk.CommonWebViewOfflineUtil;
import com.renvozo.webview.offlinekit.sdk.OfflineKitListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OfflineKitTaskCallback implements Function0<Unit> {
    public final CommonWebView $commonWebView;
    public final OfflineURL $offlineURL;
    public final OfflineKitListener $unzipCallback;

    public OfflineKitTaskCallback(CommonWebView webView, OfflineURL offlineURL, OfflineKitListener callback) {
        this.$commonWebView = webView;
        this.$offlineURL = offlineURL;
        this.$unzipCallback = callback;
    }

    @Override
    public Unit invoke() {
        String str = this.$offlineURL.getUrl();
        String version = this.$offlineURL.getVersion();
        CommonWebViewOfflineUtil.updateLocalAndReload($commonWebView, str, version, $unzipCallback);
        return Unit.INSTANCE;
    }
}
