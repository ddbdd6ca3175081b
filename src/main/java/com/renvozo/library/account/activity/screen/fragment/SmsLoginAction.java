/*
 * Function0 with three branches chosen by the int type: an SMS login action on a fragment, a tap
 * callback on a retention popup, or opening the member agreement from an activity. The target is
 * cast on each invoke(), so its runtime class must match the type or a ClassCastException is
 * thrown.
 */
package com.renvozo.library.account.activity.screen.fragment;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.picchi.business.subscription.RetentionPopupDialogFragment;
import com.renvozo.picchi.foundation.service.RetentionButtonTapListener;
import com.renvozo.picchi.foundation.util.VipDialogHelper;
import com.renvozo.picchi.foundation.util.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SmsLoginAction implements Function0 {
    public final int type;
    public final Object target;

    public SmsLoginAction(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // Returns whatever the fragment helper returns, while the other branches return
                // Unit.
                return AdSmsLoginFragment.onSmsLoginAction((AdSmsLoginFragment) this.target);
            case 1:
                RetentionPopupDialogFragment retentionPopupDialogFragment = (RetentionPopupDialogFragment) this.target;
                RetentionButtonTapListener retentionButtonTapListener = retentionPopupDialogFragment.subscriptionService;
                // If no listener has been set on the dialog, nothing happens but Unit is still
                // returned.
                if (retentionButtonTapListener != null) {
                    retentionButtonTapListener.invoke();
                }
                return Unit.INSTANCE;
            default:
                FragmentActivity activity = (FragmentActivity) this.target;
                // The tap is logged under the VipPayWindow tag before the agreement opens.
                AppLogger.INSTANCE.log("VipPayWindow", "\u70b9\u51fb\u4f1a\u5458\u534f\u8bae");
                // The URL comes from VipDialogHelper itself, and the int passed with it is a
                // string resource id.
                VipDialogHelper.openAgreement(activity, VipDialogHelper.getAgreementUrl(), 2131953649, false);
                return Unit.INSTANCE;
        }
    }
}
