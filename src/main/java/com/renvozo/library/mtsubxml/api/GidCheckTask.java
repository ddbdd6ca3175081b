/*
 * Runs one of two deferred actions as a Kotlin () -> Unit, chosen by mode. Mode 0 logs and signals
 * the start of a GID-right check to an ApiCallback, and any other mode steps a WebActivity's web
 * view back one page.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.picchi.foundation.service.web.WebActivity;
import com.renvozo.webview.core.CommonWebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GidCheckTask implements Function0 {

    public final Object target;

    public final int mode;

    public GidCheckTask(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                ApiCallback callback = (ApiCallback) target;
                SSLog.d("LanveBexApiHelper", "checkGIDRightTransfer->onSubRequestStart");
                callback.onStart();
                return Unit.INSTANCE;
            default:
                WebActivity activity = (WebActivity) target;
                CommonWebView commonWebView = activity.webView;
                // The web view field can be null, so the back step is skipped and the call still
                // returns Unit.
                if (commonWebView != null) {
                    commonWebView.goBack();
                }
                return Unit.INSTANCE;

        }
       
    }
}
