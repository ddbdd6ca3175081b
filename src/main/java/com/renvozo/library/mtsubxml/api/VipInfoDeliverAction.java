/*
 * Deferred success delivery: invoking it passes the stored VipInfoByEntranceData to the
 * RouteOnceCallback's onSuccess and returns Unit. Unlike VipInfoSuccessAction, it logs nothing
 * first.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.VipInfoByEntranceData;
import com.renvozo.library.mtsubxml.RouteOnceCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VipInfoDeliverAction implements Function0 {
    public final VipInfoByEntranceData info;
    public final RouteOnceCallback presenter;

    public VipInfoDeliverAction(final RouteOnceCallback presenter, final VipInfoByEntranceData info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public final Object invoke() {
        final RouteOnceCallback routeOnceCallback = this.presenter;
        routeOnceCallback.onSuccess(this.info);
        return Unit.INSTANCE;
    }
}
