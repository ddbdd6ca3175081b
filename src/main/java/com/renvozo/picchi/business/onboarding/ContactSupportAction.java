/*
 * Click handler on the subscription activity that opens the contact page only while the activity's
 * purchased flag is false; once purchased, a call does nothing and returns Unit.
 */
package com.renvozo.picchi.business.onboarding;

import com.renvozo.picchi.foundation.util.AppSupportUtil;
import com.renvozo.picchi.foundation.util.NetworkMonitor;
import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContactSupportAction implements Function0 {

    public final CustomSubscriptionActivity activity;

    public ContactSupportAction(CustomSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // A purchased activity skips both the network check and the failure handler.
        if (!this.activity.purchased) {
            // Without a connection the failure handler runs instead of opening the page.
            if (!NetworkMonitor.isNetworkAvailable()) {
                this.activity.handleLoadFailure();
            } else {
                SafeLogger.instance.debug("CustomSubscriptionActivity", "打开联系我们");
                CustomSubscriptionActivity customSubscriptionActivity = this.activity;
                AppSupportUtil.openContactUs(customSubscriptionActivity);
            }
        }
        return Unit.INSTANCE;
    }
}
