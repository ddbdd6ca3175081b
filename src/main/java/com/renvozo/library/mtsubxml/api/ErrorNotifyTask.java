/*
 * When invoked, reports a fixed failure to the stored subscription callback, using a new ErrorData
 * with code 30010 and a message saying the flow finished but payment did not succeed.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.ErrorData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ErrorNotifyTask implements Function0 {
    public final SubRequestCallback listener;

    public ErrorNotifyTask(SubRequestCallback listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        SubRequestCallback listener = this.listener;
        ErrorData errorData = new ErrorData("30010", "progress is success, but not pay success");
        listener.onSubRequestFailed(errorData);
        return Unit.INSTANCE;
    }
}
