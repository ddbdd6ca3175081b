/*
 * Three deferred actions selected by kind, each returning Unit: kind 0 logs and signals completion
 * on an ApiCallback, kind 1 opens feedback for an Activity, and any other kind tries to turn off
 * config overrides and then clears a Compose boolean state.
 */
package com.renvozo.library.mtsubxml.api;

import android.app.Activity;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.picchi.foundation.debug.dokit.ConfigDebugActivityKt;
import com.renvozo.picchi.foundation.http.helper.ConfigDebugCase;
import com.renvozo.picchi.foundation.http.helper.ConfigEditError;
import com.renvozo.picchi.foundation.util.AppSupportUtil;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import app.providers.ConfigParams;
import toast.ToastUtil;

public final class ConfigDebugAction implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * Takes target first and kind second, unlike the three-argument actions in this package.
     */
    public ConfigDebugAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final ApiCallback apiCallback = (ApiCallback) this.target;
                SSLog.d("LanveBexApiHelper", "transferGIDRight->onSubRequestComplete");
                apiCallback.onComplete();
                return Unit.INSTANCE;
            }
            case 1: {
                final Activity activity = (Activity) this.target;
                // A null activity is tolerated, so this case then does nothing instead of failing.
                if (activity != null) {
                    AppSupportUtil.reportAndOpenFeedback(activity);
                }
                return Unit.INSTANCE;
            }
            default: {
                final MutableState mutableState = (MutableState) this.target;
                final ConfigEditError error;
                // When config is not writable, the write is skipped and READ_ONLY is reported;
                // otherwise disableOverrides runs with empty params, and any error it returns is
                // shown as a toast.
                if (!ConfigDebugCase.isWritable()) {
                    error = ConfigEditError.READ_ONLY;
                } else {
                    error = ConfigDebugCase.disableOverrides(new ConfigParams(MapsKt.emptyMap()));
                }
                if (error != null) {
                    ToastUtil.show(ConfigDebugActivityKt.errorMessage(error));
                }
                // The state is set to false whether or not an error occurred, so the caller's flag
                // is cleared in every outcome.
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
