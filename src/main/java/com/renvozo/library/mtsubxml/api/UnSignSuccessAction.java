/*
 * Deferred success delivery for an unsign request: invoking it logs the success, passes the stored
 * CommonData to the manager callback's onSuccess and returns Unit.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.CommonData;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.ui.LanveBexManagerRequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnSignSuccessAction implements Function0 {
    /**
     * The payload is captured at construction, so each invoke delivers the same CommonData
     * instance.
     */
    public final CommonData data;
    public final LanveBexManagerRequestCallback presenter;

    public UnSignSuccessAction(final LanveBexManagerRequestCallback presenter, final CommonData data) {
        this.presenter = presenter;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        SSLog.d("LanveBexApiHelper", "unSignContract->onSubRequestSuccess");
        final LanveBexManagerRequestCallback lanveBexManagerRequestCallback = this.presenter;
        lanveBexManagerRequestCallback.onSuccess(this.data);
        return Unit.INSTANCE;
    }
}
