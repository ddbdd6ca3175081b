/*
 * Callback that does nothing and returns Unit for every variant value. Both switch branches give
 * the same result, so variant has no effect on behaviour.
 */
package com.renvozo.picchi.business.home.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeNoOpAction implements Function0 {
    public final int variant;

    public HomeNoOpAction(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
