/*
 * Deferred success delivery: invoking it logs the token and then passes the same token string to
 * the ApiCallback's onSuccess, returning Unit.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TransferSuccessAction implements Function0 {
    public final ApiCallback callback;
    public final String token;

    public TransferSuccessAction(final String token, final ApiCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        final String token = this.token;
        // The token appears verbatim in the log; for example, token abc gives a line ending in
        // "(token:abc)".
        SSLog.d("LanveBexApiHelper", "checkGIDRightTransfer->onSubRequestSuccess(token:" + token + ')');
        final ApiCallback apiCallback = this.callback;
        apiCallback.onSuccess(token);
        return Unit.INSTANCE;
    }
}
