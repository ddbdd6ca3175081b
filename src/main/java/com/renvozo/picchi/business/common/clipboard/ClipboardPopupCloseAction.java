/*
 * One Function0 class serves two unrelated close callbacks, chosen by kind. For kind 0, target
 * must be a String token; for any other kind, it must be a LoraViewModel. A mismatched target
 * fails with a ClassCastException only when invoke() runs, and both branches return Unit.
 */
package com.renvozo.picchi.business.common.clipboard;

import com.renvozo.library.account.activity.model.LogConcatHelper;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.foundation.util.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 clears the active redeem token after the user closes the primary popup;
 * other kinds call setDialogVisible(false) on a LoraViewModel.
 */
public final class ClipboardPopupCloseAction implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * Takes target before kind, the reverse of the field order.
     */
    public ClipboardPopupCloseAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                String token = (String) this.target;
                // activeToken is static coordinator state, so clearing it here affects every later
                // reader in the clipboard redeem flow, not just this popup.
                ClipboardRedeemCoordinator.activeToken = null;
                LogConcatHelper.logWithPrefix("primary popup closed by user token=", token, AppLogger.INSTANCE, "ClipboardRedeem");
                ClipboardRedeemCoordinator.showPopup2(null);
                return unit;
            // Every kind other than 0 lands here, so target must hold a LoraViewModel.
            default:
                ((LoraViewModel) this.target).setDialogVisible(false);
                return unit;
        }
    }
}
