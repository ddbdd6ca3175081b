/*
 * Handles a Boolean result for MainActivity. On true it sends the user to a subscription screen
 * through VipManager, passing on the source type, page name and extra parameters captured at
 * construction. On false it does nothing. The screen is chosen from the declaration position of
 * SubscriptionHalfAlertConfirmTarget.INSUFFICIENT_SUBSCRIPTION and, in one branch, from the VIP
 * and premium states read from SubscriptionRepo and VipManager.
 */
package com.renvozo.picchi.business.main;

import com.renvozo.picchi.business.subscription.SubscriptionRepo;
import com.renvozo.picchi.foundation.service.SubscriptionViewTarget;
import com.renvozo.picchi.foundation.service.VipManager;

import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubscriptionAlertCallback implements Function1 {
    public final String pageName;
    public final Map params;
    public final MainActivity activity;
    public final int sourceType;

    public SubscriptionAlertCallback(MainActivity activity, int sourceType, String pageName, Map params) {
        this.activity = activity;
        this.sourceType = sourceType;
        this.pageName = pageName;
        this.params = params;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a Boolean: another type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        boolean booleanValue = ((Boolean) value).booleanValue();
        // Reads MainActivity's static flag; the value is unused.
        boolean flag = MainActivity.isStarted;
        if (booleanValue) {
            // This ordinal is fixed by the enum declaration, so the branch taken never depends on
            // the argument: 1 routes by membership, 0 opens the general entry, and anything else
            // throws.
            int ordinal = SubscriptionHalfAlertConfirmTarget.INSUFFICIENT_SUBSCRIPTION.ordinal();
            Integer valueOf = Integer.valueOf(3);
            int source = this.sourceType;
            MainActivity mainActivity = this.activity;
            String page = this.pageName;
            Map extras = this.params;
            if (ordinal == 1) {
                VipManager vipManager = VipManager.INSTANCE;
                SubscriptionRepo subscriptionRepo = SubscriptionRepo.INSTANCE;
                subscriptionRepo.getClass();
                boolean vipEffective = SubscriptionRepo.isVipEffective();
                boolean premiumMember = vipManager.isPremiumMember();
                SubscriptionViewTarget subscriptionViewTarget = SubscriptionViewTarget.TOKEN_RECHARGE;
                // If VIP is not effective the target becomes PRO_MAX, if it is effective without
                // premium it becomes MAX, and if both hold it stays TOKEN_RECHARGE.
                if (!vipEffective) {
                    subscriptionViewTarget = SubscriptionViewTarget.PRO_MAX;
                } else if (!premiumMember) {
                    subscriptionViewTarget = SubscriptionViewTarget.MAX;
                }
                vipManager.routeSubscriptionTarget(subscriptionViewTarget, mainActivity, Integer.valueOf(source), valueOf, valueOf, page, extras, null);
            } else {
                if (ordinal != 0) {
                    throw new NoWhenBranchMatchedException();
                }
                VipManager.INSTANCE.showSubscriptionEntry(mainActivity, Integer.valueOf(source), valueOf, null, page, extras, null);
            }
        }
        return Unit.INSTANCE;
    }
}
