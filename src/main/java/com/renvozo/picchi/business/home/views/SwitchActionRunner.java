/*
 * Function0 whose action depends on a kind code fixed at construction. Kind 0 forwards to a
 * wrapped Function0, and every other kind logs and then opens an agreement page through
 * VipDialogHelper using vipAgreementUrl.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.foundation.util.AppLogger;
import com.renvozo.picchi.foundation.util.VipDialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchActionRunner implements Function0 {
    public final int kind;
    public final Object target;

    public SwitchActionRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any kind other than 0 takes the default branch, so the target must then be an activity
        // or the cast fails.
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            default:
                // Opens the membership agreement from the retention dialog
                androidx.fragment.app.t activity = (androidx.fragment.app.t) this.target;
                // The log entry is written before the page is opened, so it appears even if
                // opening fails.
                AppLogger.INSTANCE.log("VipPayWindow", "挽留弹窗点击会员协议");
                VipDialogHelper.INSTANCE.getClass();
                VipDialogHelper.openAgreement(activity, VipDialogHelper.vipAgreementUrl(), 2131953649, false);
                return Unit.INSTANCE;
        }
    }
}
