/*
 * Closes the second popup, then either starts LoRA creation for the selected index when the user
 * is logged in or opens login with the HOME_PAGE_LORA trigger.
 */
package com.renvozo.picchi.business.lora.view;

import android.content.Context;

import com.renvozo.picchi.business.lora.viewmodel.LoraIndex;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.foundation.service.AccountManager;
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraLoginAction implements Function0 {
    public final LoraViewModel viewModel;
    public final Context context;

    public LoraLoginAction(LoraViewModel loraViewModel, Context context) {
        this.viewModel = loraViewModel;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        LoraViewModel loraViewModel = this.viewModel;
        // The popup is hidden first on both paths, so it is gone even when login is still needed.
        loraViewModel.setShowSecondPopup(false);
        if (AccountManager.isLoggedIn()) {
            // The selected index is read at tap time, so creation uses the current selection.
            loraViewModel.startCreation((LoraIndex) loraViewModel.getSelectedIndex().getValue());
        } else {
            AccountManager.login(this.context, AppLoginTrigger.HOME_PAGE_LORA);
        }
        return Unit.INSTANCE;
    }
}
