/*
 * Holds request state fixed at construction and forwards it unchanged on every invoke, so calling
 * it twice issues the pay request twice; it always returns Unit.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.TalneNix;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Captures a pay request and its two flags, so that LanveBexPayApiHelper.doPayRequest can run later
 * as a Kotlin () -> Unit.
 */
public final class PayRequestTask implements Function0 {

    public final TalneNix.RequestCallback callback;
    public final LanveBexPayApiHelper.PayRequestHelper helper;
    public final boolean skipCheck;
    public final boolean useCache;

    /**
     * The constructor takes useCache before skipCheck, the same order doPayRequest receives them;
     * both are boolean, so swapping arguments at a call site would swap the flags without a
     * compile error.
     */
    public PayRequestTask(LanveBexPayApiHelper.PayRequestHelper payRequestHelper, TalneNix.RequestCallback requestCallback,
            boolean useCache, boolean skipCheck) {
        helper = payRequestHelper;
        callback = requestCallback;
        this.useCache = useCache;
        this.skipCheck = skipCheck;
    }

    @Override
    public final Object invoke() {
        LanveBexPayApiHelper.doPayRequest(helper, callback, useCache, skipCheck);
        return Unit.INSTANCE;
    }
}
