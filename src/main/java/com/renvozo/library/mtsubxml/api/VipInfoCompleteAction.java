/*
 * Deferred completion signal for a VIP info request: invoking it logs completion, then calls
 * onComplete on the stored ApiCallback and returns Unit.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VipInfoCompleteAction implements Function0 {
    public final ApiCallback callback;

    public VipInfoCompleteAction(final ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        final ApiCallback apiCallback = this.callback;
        SSLog.d("LanveBexApiHelper", "getVipInfo->onSubRequestComplete");
        apiCallback.onComplete();
        return Unit.INSTANCE;
    }
}
