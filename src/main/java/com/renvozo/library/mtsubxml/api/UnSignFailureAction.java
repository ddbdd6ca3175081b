/*
 * Deferred action for two unrelated jobs chosen by kind: reporting a failed unsign request to its
 * manager callback after a log line, or having MainActivity process a Bundle.
 */
package com.renvozo.library.mtsubxml.api;

import android.os.Bundle;

import com.renvozo.library.talnenix.bean.ErrorData;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.ui.LanveBexManagerRequestCallback;
import com.renvozo.picchi.business.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 expects a LanveBexManagerRequestCallback target with ErrorData extra. Any other kind
 * expects MainActivity and Bundle.
 */
public final class UnSignFailureAction implements Function0 {
    /**
     * Selects the branch in invoke and decides how target and extra are cast.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public UnSignFailureAction(final int kind, final Object target, final Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The log line is written before onFailure, so it comes before any work the
                // callback does.
                final LanveBexManagerRequestCallback lanveBexManagerRequestCallback = (LanveBexManagerRequestCallback) this.target;
                final ErrorData errorData = (ErrorData) this.extra;
                SSLog.d("LanveBexApiHelper", "unSignContract->onSubRequestFailed");
                lanveBexManagerRequestCallback.onFailure(errorData);
                return Unit.INSTANCE;
            }
            default: {
                final MainActivity mainActivity = (MainActivity) this.target;
                // This branch returns whatever MainActivity.handleBundle returns instead of
                // Unit.INSTANCE, so callers that read the result get that value.
                return MainActivity.handleBundle(mainActivity, (Bundle) this.extra);
            }
        }
    }
}
