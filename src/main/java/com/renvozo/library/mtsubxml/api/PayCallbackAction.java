/*
 * Deferred completion signal: invoking it calls onComplete on the stored ApiCallback and returns
 * Unit, with no logging and no result data.
 */
package com.renvozo.library.mtsubxml.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PayCallbackAction implements Function0 {
    public final ApiCallback callback;

    public PayCallbackAction(final ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        final ApiCallback apiCallback = this.callback;
        apiCallback.onComplete();
        return Unit.INSTANCE;
    }
}
