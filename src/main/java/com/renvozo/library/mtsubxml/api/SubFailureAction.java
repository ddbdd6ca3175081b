/*
 * Deferred failure delivery that calls onComplete and then onFailure with the stored ErrorData,
 * both on the same ApiCallback.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.ErrorData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubFailureAction implements Function0 {
    public final ApiCallback callback;
    public final ErrorData error;

    public SubFailureAction(final ErrorData error, final ApiCallback callback) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        final ApiCallback apiCallback = this.callback;
        // The callback receives completion before the error, so its completion handling runs
        // first.
        apiCallback.onComplete();
        apiCallback.onFailure(this.error);
        return Unit.INSTANCE;
    }
}
