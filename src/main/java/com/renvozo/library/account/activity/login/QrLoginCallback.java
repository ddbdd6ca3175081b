/*
 * Adapts either starting QR-code auth login or closing an overlay navigation controller to the
 * Kotlin no-argument function interface, selected by the kind set at construction.
 */
package com.renvozo.library.account.activity.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import navigation.OverlayNavController;

public final class QrLoginCallback implements Function0 {
    public final int kind;
    public final Object target;

    public QrLoginCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Returns the static method's own result rather than Unit. The other branch closes
                // the controller and returns Unit.
                return AccountQrCodeAuthLoginActivity.invokeStartAuthLogin((AccountQrCodeAuthLoginActivity) this.target);
            default:
                ((OverlayNavController) this.target).close();
                return Unit.INSTANCE;
        }
    }
}
