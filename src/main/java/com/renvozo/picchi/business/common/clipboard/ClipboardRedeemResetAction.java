package com.renvozo.picchi.business.common.clipboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Clears the active redeem token and calls showPopup2 without a callback. */
public final class ClipboardRedeemResetAction implements Function0 {
    @Override
    public final Object invoke() {
        // The token is cleared first, so anything showPopup2 reads of activeToken already sees
        // null.
        ClipboardRedeemCoordinator.presentedToken = null;
        ClipboardRedeemCoordinator.setPopupState(null);
        return Unit.INSTANCE;
    }
}
