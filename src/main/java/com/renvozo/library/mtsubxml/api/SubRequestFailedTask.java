/*
 * Forwards a stored error to a subscription callback when invoked, first logging it under the
 * helper's tag with the error appended to the message. Both values are fixed at construction, so
 * each run reports the same error to the same listener.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.ErrorData;
import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubRequestFailedTask implements Function0 {
    public final ErrorData error;
    public final SubRequestCallback listener;

    public SubRequestFailedTask(ErrorData error, SubRequestCallback listener) {
        this.error = error;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        SubRequestCallback listener = this.listener;
        ErrorData it = this.error;
        SSLog.d("LanveBexApiHelper", "getEntranceProductsGroup->onSubRequestFailed:" + it);
        listener.onSubRequestFailed(it);
        return Unit.INSTANCE;
    }
}
