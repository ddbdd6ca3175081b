/*
 * Wraps one of two actions behind the Kotlin no-argument function interface. An integer kind,
 * fixed at construction, chooses the action, so one class serves two callback sites.
 */
package com.renvozo.library.account.activity.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityCallback implements Function0 {
    public final int kind;
    public final Object target;

    public ActivityCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // Kind 0 expects the target to be an AccountSdkRegisterEmailActivity and returns whatever
        // checkPasswordStrength returns. Any other kind expects a Function0, invokes it and
        // returns Unit.
        switch (this.kind) {
            case 0:
                return AccountSdkRegisterEmailActivity.checkPasswordStrength((AccountSdkRegisterEmailActivity) this.target);
            default:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }
}
