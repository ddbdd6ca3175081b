/*
 * Completion notice for the sub-product order request: invoking it writes a debug log line, then
 * calls the captured ApiCallback's onComplete and returns Unit.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OrderCompleteAction implements Function0 {
    public final ApiCallback callback;

    public OrderCompleteAction(ApiCallback callback) {
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SSLog.d("LanveBexApiHelper", "createSubProductOrder->onSubRequestComplete");
        callback.onComplete();
        return Unit.INSTANCE;
    }
}
