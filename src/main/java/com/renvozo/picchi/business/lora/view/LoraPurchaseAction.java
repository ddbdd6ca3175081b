/*
 * Tracks the purchase tap, turns off the view model's loading state, and asks the onPurchase
 * callback to show purchase options in one of two display modes.
 */
package com.renvozo.picchi.business.lora.view;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.business.subscription.SubscriptionRepo;
import com.renvozo.picchi.foundation.util.VipUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.gallarex.GallaRexTracking;

public final class LoraPurchaseAction implements Function0 {
    public final LoraViewModel viewModel;
    public final Function1 onPurchase;

    public LoraPurchaseAction(LoraViewModel loraViewModel, Function1 onPurchase) {
        this.viewModel = loraViewModel;
        this.onPurchase = onPurchase;
    }

    @Override
    public final Object invoke() {
        LoraViewModel loraViewModel = this.viewModel;
        GallaRexTracking.track(loraViewModel, "");
        loraViewModel.setLoading(false);
        // SINGLE_ONLY is chosen when SubscriptionRepo.shouldShowSingleOnly() returns true at tap
        // time; otherwise DEFAULT is passed.
        this.onPurchase.invoke(SubscriptionRepo.shouldShowSingleOnly() ? VipUtil.LoraPurchaseDisplayMode.SINGLE_ONLY : VipUtil.LoraPurchaseDisplayMode.DEFAULT);
        return Unit.INSTANCE;
    }
}
