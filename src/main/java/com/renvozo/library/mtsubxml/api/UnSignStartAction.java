/*
 * Deferred start signal for an unsign request: invoking it logs the start, then calls onStart on
 * the stored manager callback and returns Unit.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.ui.LanveBexManagerRequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnSignStartAction implements Function0 {
    public final LanveBexManagerRequestCallback callback;

    public UnSignStartAction(final LanveBexManagerRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        final LanveBexManagerRequestCallback lanveBexManagerRequestCallback = this.callback;
        SSLog.d("LanveBexApiHelper", "unSignContract->onSubRequestStart");
        // Logging comes first, so the start line is written even if onStart throws.
        lanveBexManagerRequestCallback.onStart();
        return Unit.INSTANCE;
    }
}
