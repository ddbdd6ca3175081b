/*
 * Deferred failure delivery: invoking it passes the stored ErrorData to the stored
 * RouteOnceCallback's onFailure and returns Unit, without writing a log line.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.ErrorData;
import com.renvozo.library.mtsubxml.RouteOnceCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ErrorReportAction implements Function0 {
    public final ErrorData error;
    public final RouteOnceCallback presenter;

    public ErrorReportAction(final RouteOnceCallback presenter, final ErrorData error) {
        this.presenter = presenter;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        final RouteOnceCallback routeOnceCallback = this.presenter;
        routeOnceCallback.onFailure(this.error);
        return Unit.INSTANCE;
    }
}
