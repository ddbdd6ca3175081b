/*
 * Bundles three unrelated deferred actions into one no-argument function chosen by the type code.
 * Code 0 tells a subscription callback that a request finished, code 1 opens the user agreement
 * page from a subscription screen, and any other code flips a Compose boolean state. The single
 * target object is cast by that code inside invoke. The constructor takes the object first and the
 * code second, and the two must match.
 */
package com.renvozo.library.mtsubxml.api;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.picchi.business.onboarding.CustomSubscriptionActivity;
import com.renvozo.picchi.foundation.util.AppSupportUtil;
import com.renvozo.picchi.foundation.util.NetworkMonitor;
import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiActionTask implements Function0 {
    public final int type;
    public final Object target;

    public MultiActionTask(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                SubRequestCallback listener = (SubRequestCallback) obj;
                SSLog.d("LanveBexApiHelper", "getEntranceProductsGroup->onSubRequestComplete");
                listener.onSubRequestComplete();
                return Unit.INSTANCE;
            case 1:
                CustomSubscriptionActivity activity = (CustomSubscriptionActivity) obj;
                // Once the activity's purchased flag is set, the click does nothing.
                if (!activity.purchased) {
                    if (NetworkMonitor.isNetworkAvailable()) {
                        SafeLogger.instance.debug("CustomSubscriptionActivity", "\u6253\u5f00\u7528\u6237\u534f\u8bae");
                        // 2131953688: title string of the user agreement page
                        AppSupportUtil.openWebPage(activity, AppSupportUtil.getUserAgreementUrl(), 2131953688, false);
                    } else {
                        // Without a network the page is not opened, and the activity's own
                        // load-failure handling runs instead.
                        activity.handleLoadFailure();
                    }
                }
                return Unit.INSTANCE;
            default:
                MutableState state = (MutableState) obj;
                // The toggle reads the current value first, so a null value throws
                // NullPointerException at the unboxing.
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return Unit.INSTANCE;
        }
    }
}
