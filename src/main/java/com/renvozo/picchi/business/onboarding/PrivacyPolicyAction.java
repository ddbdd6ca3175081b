/*
 * No-argument callback that switches on an integer type tag. Type 0 treats the target as the
 * subscription activity and, unless it is purchased, tries to open the privacy policy page; any
 * other type treats the target as a Function0 and only invokes it.
 */
package com.renvozo.picchi.business.onboarding;

import com.renvozo.picchi.foundation.util.AppSupportUtil;
import com.renvozo.picchi.foundation.util.NetworkMonitor;
import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrivacyPolicyAction implements Function0 {

    public final int type;

    public final Object target;

    public PrivacyPolicyAction(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                // A purchased activity returns Unit with no network check and no page opened.
                if (!((CustomSubscriptionActivity) target).purchased) {
                    // Without a connection the failure handler runs instead of opening the page.
                    if (!NetworkMonitor.isNetworkAvailable()) {
                        ((CustomSubscriptionActivity) target).handleLoadFailure();
                    } else {
                        SafeLogger.instance.debug("CustomSubscriptionActivity", "打开隐私政策");
                        CustomSubscriptionActivity customSubscriptionActivity = (CustomSubscriptionActivity) target;
                        AppSupportUtil.openWebPage(customSubscriptionActivity, AppSupportUtil.getPrivacyPolicyUrl(), 2131953324, false);
                    }
                }
                return Unit.INSTANCE;
            // A target that is not a Function0 fails the cast here.
            default:
                ((Function0) target).invoke();
                return Unit.INSTANCE;
        }
    }
}
