/*
 * One Function0 type whose behaviour is picked by a kind code given at construction, with target
 * cast to a different type in each branch. Kinds 0 to 2 perform a side effect and return Unit,
 * while any other code returns whatever Url.c gives for the target.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.subscription.SubscriptionDialogState;
import com.renvozo.picchi.foundation.util.AppLogger;
import com.renvozo.picchi.foundation.util.VipDialogHelper;

import io.ktor.http.Url;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiActionRunner implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * The constructor takes target before kind. A kind that does not match the target's actual
     * type fails with ClassCastException when invoked, not when constructed.
     */
    public MultiActionRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        switch (i) {
            case 0:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            case 1:
                SubscriptionDialogState subscriptionDialogState = (SubscriptionDialogState) this.target;
                AppLogger.INSTANCE.log("SubscriptionShopDialogFragment", "点击隐私政策");
                Function0 onPrivacyClick = subscriptionDialogState.onPrivacyClick;
                // onPrivacyClick may be null; in that case only the log entry is written.
                if (onPrivacyClick != null) {
                    onPrivacyClick.invoke();
                }
                return Unit.INSTANCE;
            case 2:
                // The target must be an androidx.fragment.app.t here, because it is handed to
                // VipDialogHelper.openAgreement with agreementUrl and a fixed int.
                androidx.fragment.app.t activity = (androidx.fragment.app.t) this.target;
                VipDialogHelper.INSTANCE.getClass();
                VipDialogHelper.openAgreement(activity, VipDialogHelper.agreementUrl(), 2131953294, false);
                return Unit.INSTANCE;
            default:
                return Url.c((Url) this.target);
        }
    }
}
