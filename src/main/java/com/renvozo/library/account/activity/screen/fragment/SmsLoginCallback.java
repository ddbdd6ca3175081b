/*
 * Covers three no-argument actions by kind: creating a rule view model for the ad SMS login
 * fragment, resetting a Lora view model's selection, or starting a purchase from a retention
 * popup.
 */
package com.renvozo.library.account.activity.screen.fragment;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.business.subscription.RetentionPopupFragment;
import com.renvozo.picchi.foundation.service.ProductPurchaseAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SmsLoginCallback implements Function0 {
    public final int kind;
    public final Object target;

    public SmsLoginCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Only this branch returns a result of its own; the other two return Unit.
                return AdSmsLoginFragment.createAccountSdkRuleViewModel((AdSmsLoginFragment) obj);
            case 1:
                LoraViewModel loraViewModel = (LoraViewModel) obj;
                // The reset clears the selection, marks the state empty, stops processing and
                // drops the pending item, in that order.
                loraViewModel.selectedState.setValue(null);
                loraViewModel.emptyState.setValue(Boolean.TRUE);
                loraViewModel.setProcessing(false);
                loraViewModel.pendingItem = null;
                return Unit.INSTANCE;
            default:
                ProductPurchaseAction productPurchaseAction = ((RetentionPopupFragment) obj).subscriptionService;
                // A popup without a purchase action does nothing, and Unit is returned either way.
                if (productPurchaseAction != null) {
                    productPurchaseAction.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
