/*
 * Holds one offline-package update as a Kotlin Function0 so it can run later. Invoking it passes
 * the stored web view, the update URL and version, and the listener to
 * CommonWebViewOfflineUtil.startUpdate, then returns Unit.
 */
package com.renvozo.webview.offlinekit;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.offlinekit.sdk.CommonWebViewOfflineUtil;
import com.renvozo.webview.offlinekit.sdk.OfflineKitListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OfflineUpdateTask implements Function0<Object> {
    public final CommonWebView webView;
    public final UpdateInfo updateInfo;
    public final OfflineKitListener listener;

    public OfflineUpdateTask(CommonWebView webView, UpdateInfo updateInfo, OfflineKitListener listener) {
        this.webView = webView;
        this.updateInfo = updateInfo;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        UpdateInfo updateInfo = this.updateInfo;
        String url = updateInfo.url;
        String version = updateInfo.version;

        // url and version are read from the UpdateInfo fields when invoke runs, not when the task
        // is built.
        CommonWebViewOfflineUtil.startUpdate(webView, url, version, listener);
        return Unit.INSTANCE;
    }
}
