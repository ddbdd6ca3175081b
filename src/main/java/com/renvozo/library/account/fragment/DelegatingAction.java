/*
 * Bundles three unrelated no-argument callbacks into one Function0, where the integer kind chooses
 * which branch invoke runs and how the stored target is cast. Kind 0 hands the target fragment to
 * a static helper and returns that helper's result. Kind 1 logs an analytics event and then
 * forwards to the view model. Every other kind starts an activity from the target context.
 */
package com.renvozo.library.account.fragment;

import EventParams.AnalyticsParams;

import android.content.Context;
import android.content.Intent;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;
import com.renvozo.picchi.foundation.debug.dokit.LayerFlowEffectMapTestActivity;
import com.renvozo.picchi.foundation.util.AnalyticsTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingAction implements Function0 {
    public final int kind;
    public final Object target;

    public DelegatingAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // If the kind does not match the target's real type, the cast in the chosen branch throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return BaseBindingAccountLoginFragment.invokeAction((BaseBindingAccountLoginFragment) this.target);
            case 1:
                HomeViewModel viewModel = (HomeViewModel) this.target;
                // The event is tracked before the view model handles the click, so it is recorded
                // even if that handler throws.
                AnalyticsTracker.track("appeal_reply_click", AnalyticsParams.buildParams("has_reward", "false", AnalyticsTracker.actionPrefix, "appeal_reply_click", "eventId"));
                viewModel.handleAppealReplyClick();
                return Unit.INSTANCE;
            default:
                Context context = (Context) this.target;
                context.startActivity(new Intent(context, LayerFlowEffectMapTestActivity.class));
                return Unit.INSTANCE;
        }
    }
}
