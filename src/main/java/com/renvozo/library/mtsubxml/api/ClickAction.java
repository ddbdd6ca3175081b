/*
 * Runs one of two deferred actions as a Kotlin () -> Unit: completing an ApiCallback, or recording
 * a click event and switching a Compose flag on.
 */
package com.renvozo.library.mtsubxml.api;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.util.AnalyticsTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickAction implements Function0 {

    /**
     * Chooses the branch in invoke: 0 casts target to ApiCallback, and any other value casts it to
     * MutableState.
     */
    public final int mode;

    public final Object target;

    public ClickAction(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                ((ApiCallback) target).onComplete();
                return Unit.INSTANCE;
            default:
                MutableState state = (MutableState) target;
                AnalyticsTracker.trackEvent(AnalyticsTracker.INSTANCE, "clone_pay_notice_click");
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
