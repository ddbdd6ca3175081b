/*
 * Zero-argument click callback whose behaviour is fixed by the integer given at construction. Kind
 * 0 closes the host screen. Any other kind writes a debug log tagged VipPayWindow and passes the
 * host and the membership agreement URL to AppSupportUtil.openWebPage.
 */
package com.renvozo.picchi.business.subscription;

import com.renvozo.picchi.foundation.util.AppSupportUtil;
import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PayWindowCloseAction implements Function0 {

    public final int actionKind;
    public final androidx.fragment.app.FragmentActivity host;

    public PayWindowCloseAction(int kind, androidx.fragment.app.FragmentActivity host) {
        this.actionKind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        int kind = actionKind;
        androidx.fragment.app.FragmentActivity host = this.host;
        // Kind 0 assumes host is a TokenRechargeActivity, so the cast throws ClassCastException
        // for any other FragmentActivity.
        switch (kind) {
            case 0 -> {
                TokenRechargeActivity activity = (TokenRechargeActivity) host;
                activity.finish();
                return Unit.INSTANCE;
            }
            default -> {
                SafeLogger.INSTANCE.d("VipPayWindow", "点击会员协议");
                AppSupportUtil.openWebPage(host, AppSupportUtil.getMembershipAgreementUrl(), 2131953689, false);
                return Unit.INSTANCE;
            }
        }
    }
}
