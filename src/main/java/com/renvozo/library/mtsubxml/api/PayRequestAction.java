/*
 * Deferred payment entry point: invoking it forwards the stored PayArgs, request callback and both
 * flags to LanveBexPayApiHelper.INSTANCE.checkLoginAndPay, so the login check and payment run at
 * invoke time, not at construction.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.TalneNix;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PayRequestAction implements Function0 {
    public final TalneNix.RequestCallback callback;
    public final boolean forceRefresh;
    public final LanveBexPayApiHelper.PayArgs helper;
    public final boolean silent;

    /**
     * Argument order is args, callback, forceRefresh, silent, and the two booleans are passed on
     * unchanged in that order.
     */
    public PayRequestAction(final LanveBexPayApiHelper.PayArgs helper, final TalneNix.RequestCallback callback, final boolean forceRefresh, final boolean silent) {
        this.helper = helper;
        this.callback = callback;
        this.forceRefresh = forceRefresh;
        this.silent = silent;
    }

    @Override
    public final Object invoke() {
        final boolean forceRefresh = this.forceRefresh;
        final boolean silent = this.silent;
        LanveBexPayApiHelper.INSTANCE.checkLoginAndPay(this.helper, this.callback, forceRefresh, silent);
        return Unit.INSTANCE;
    }
}
