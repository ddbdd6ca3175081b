/*
 * Resets ClipboardRedeemCoordinator by clearing presentedToken and then the popup state, and
 * returns Unit.
 */
package com.renvozo.picchi.business.common.clipboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearRedeemStateAction implements Function0 {
    @Override
    public final Object invoke() {
        ClipboardRedeemCoordinator.presentedToken = null;
        ClipboardRedeemCoordinator.setPopupState(null);
        return Unit.INSTANCE;
    }
}
