/*
 * Handles a Boolean result, named as a login flag, by opening a subscription screen for the stored
 * activity with the stored source, label and extras; a false value does nothing and still returns
 * Unit. The screen is picked through a switch on a fixed confirm target, so every call takes the
 * same branch, decided by the ordinal that constant has in its enum.
 */
package com.renvozo.picchi.business.main;

import com.renvozo.picchi.business.subscription.SubscriptionRepo;
import com.renvozo.picchi.foundation.service.SubscriptionViewTarget;
import com.renvozo.picchi.foundation.service.VipManager;

import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubscriptionTargetDispatcher implements Function1 {
    public final MainActivity activity;
    public final int source;
    public final String label;
    public final Map extras;

    public SubscriptionTargetDispatcher(MainActivity activity, int source, String label, Map extras) {
        this.activity = activity;
        this.source = source;
        this.label = label;
        this.extras = extras;
    }

    public final Object invoke(Object o) {
        // The argument must be a non-null Boolean; anything else fails on the cast or the
        // unboxing.
        boolean isLoggedIn = ((Boolean) o).booleanValue();
        boolean isStarted = MainActivity.isStarted;
        if (isLoggedIn) {
            SubscriptionHalfAlertConfirmTarget confirmTarget = SubscriptionHalfAlertConfirmTarget.INSUFFICIENT_SUBSCRIPTION;
            MainActivity activity = this.activity;
            int source = this.source;
            String label = this.label;
            Map extras = this.extras;
            switch (confirmTarget.ordinal()) {
                case 0:
                    // Ordinal 0 opens the VIP page through VipManager's static helper, handing on
                    // the stored activity, source, label and extras.
                    VipManager.showVipPage(VipManager.INSTANCE, activity, source, 3, label, extras, 64);
                    break;
                case 1:
                    VipManager manager = VipManager.INSTANCE;
                    manager.getClass();
                    SubscriptionRepo.INSTANCE.getClass();
                    // No usable VIP gives PRO_MAX, usable VIP below max tier gives MAX, and usable
                    // VIP at max tier gives TOKEN_RECHARGE.
                    boolean isVipAccount = SubscriptionRepo.isVipUsable();
                    boolean isProMax = VipManager.isMaxTier();
                    // Pick the page to open from the current subscription level.
                    VipManager.showSubscriptionView(!isVipAccount ? SubscriptionViewTarget.PRO_MAX : !isProMax ? SubscriptionViewTarget.MAX : SubscriptionViewTarget.TOKEN_RECHARGE, activity, source, 3, 3, label, extras, null);
                    break;
                default:
                    // Any ordinal other than 0 or 1 throws NoWhenBranchMatchedException instead of
                    // returning.
                    throw new NoWhenBranchMatchedException();
            }
        }
        return Unit.INSTANCE;
    }
}
