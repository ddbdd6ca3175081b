/*
 * Deferred failure delivery for the GID right transfer check: invoking it logs the captured
 * ErrorData appended to the message, then passes that same object to the ApiCallback's onFailure
 * and returns Unit.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.ErrorData;
import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TransferCheckFailureAction implements Function0 {
    public final ErrorData errorData;
    public final ApiCallback callback;

    public TransferCheckFailureAction(ErrorData errorData, ApiCallback callback) {
        this.errorData = errorData;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ErrorData errorData = this.errorData;
        SSLog.d("LanveBexApiHelper", "checkGIDRightTransfer->onSubRequestFailed:" + errorData);
        callback.onFailure(errorData);
        return Unit.INSTANCE;
    }
}
