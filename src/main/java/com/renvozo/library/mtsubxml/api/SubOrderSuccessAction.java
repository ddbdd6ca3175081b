/*
 * Deferred success delivery for an order request: invoking it logs the success and passes the
 * stored ProgressCheckData to the stored ApiCallback's onSuccess, then returns Unit.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.ProgressCheckData;
import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubOrderSuccessAction implements Function0 {
    /**
     * Callback and data are set at construction and never changed.
     */
    public final ApiCallback callback;
    public final ProgressCheckData progress;

    public SubOrderSuccessAction(final ApiCallback callback, final ProgressCheckData progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public final Object invoke() {
        SSLog.d("LanveBexApiHelper", "createSubProductOrder->onSubRequestSuccess");
        final ApiCallback apiCallback = this.callback;
        apiCallback.onSuccess(this.progress);
        return Unit.INSTANCE;
    }
}
