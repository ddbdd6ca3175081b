/*
 * Serves two unrelated actions chosen by kind, with captured holding the value each one needs.
 * Kind 0 treats captured as a token string: it clears the coordinator's presented token, logs the
 * close with that token, then clears the popup state. Any other kind treats captured as an
 * AppStartup and runs its initializers for the "afterPrivacy" label, using the list held in its
 * dispatcherHolder.
 */
package com.renvozo.picchi.business.common.clipboard;

import com.renvozo.picchi.foundation.initial.AppStartup;
import com.renvozo.picchi.foundation.util.SafeLogger;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopupActionHandler implements Function0 {
    public final int kind;
    /**
     * Its runtime type must match kind, a String for 0 and an AppStartup otherwise, or the cast in
     * invoke throws ClassCastException.
     */
    public final Object captured;

    public PopupActionHandler(Object obj, int i) {
        this.kind = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.captured;
        switch (i) {
            case 0:
                String str = (String) obj;
                ClipboardRedeemCoordinator.presentedToken = null;
                logging.AccountLogger.logWithValue("primary popup closed by user token=", str, SafeLogger.INSTANCE,
                        "ClipboardRedeem");
                ClipboardRedeemCoordinator.setPopupState(null);
                return Unit.INSTANCE;
            default:
                ((AppStartup) obj).executeInitializers("afterPrivacy", (List) ((AppStartup) obj).dispatcherHolder.getValue());
                return Unit.INSTANCE;
        }
    }
}
