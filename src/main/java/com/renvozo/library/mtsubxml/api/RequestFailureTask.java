/*
 * Delivers a failed request to an ApiCallback when invoked.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.ErrorData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RequestFailureTask implements Function0 {

    public final ErrorData error;
    public final ApiCallback owner;

    public RequestFailureTask(ErrorData errorData, ApiCallback callback) {
        owner = callback;
        error = errorData;
    }

    @Override
    public final Object invoke() {
        ApiCallback callback = owner;
        // onComplete is called before onFailure, so the callback sees the request end before it
        // receives the ErrorData.
        callback.onComplete();
        callback.onFailure(error);
        return Unit.INSTANCE;
    }
}
