/*
 * Runs one of three deferred actions picked by mode. Mode 0 signals a VIP-info request start to an
 * ApiCallback, mode 1 increments a Compose float state, and any other value asks whether a
 * WebActivity's web view can go back.
 */
package com.renvozo.library.mtsubxml.api;

import androidx.compose.runtime.MutableFloatState;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.picchi.foundation.service.web.WebActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VipInfoTask implements Function0 {

    public final Object target;

    public final int mode;

    public VipInfoTask(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                ApiCallback callback = (ApiCallback) target;
                SSLog.d("LanveBexApiHelper", "getVipInfo->onSubRequestStart");
                callback.onStart();
                return Unit.INSTANCE;
            case 1:
                MutableFloatState state = (MutableFloatState) target;
                // Each call raises the value by exactly 1.0, so 2.0 becomes 3.0.
                state.setFloatValue(state.getFloatValue() + 1.0f); 
                return Unit.INSTANCE;
            default:
                WebActivity activity = (WebActivity) target;
                // This branch returns a boxed Boolean rather than Unit: true only when the web
                // view exists and has history, and false for a null web view.
                if (activity.webView != null && activity.webView.canGoBack()) {
                    return true;

                } 
                return false;

        }
       
    }
}
