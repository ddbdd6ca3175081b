/*
 * Replaces the job held in hideJob. invoke cancels the stored job when there is one, then stores
 * the value g_2.c returns for scope and a new block carrying delayState. All three fields are
 * shared state read afresh on each call.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RingHideScheduler implements Function0 {
    public final MutableState hideJob;
    public final kotlinx.coroutines.I_2 scope;
    public final MutableFloatState delayState;


    public RingHideScheduler(MutableState hideJob, kotlinx.coroutines.I_2 scope, MutableFloatState delayState) {
        this.hideJob = hideJob;
        this.scope = scope;
        this.delayState = delayState;
    }

    // Cancels any pending hide job and launches a new one.
    @Override 
    public final Object invoke() {
        MutableState mutableState = this.hideJob;
        // The cast expects hideJob to hold an s0_2 or null; any other value throws
        // ClassCastException.
        kotlinx.coroutines.s0_2 job = (kotlinx.coroutines.s0_2) mutableState.getValue();
        if (job != null) {
            job.cancel(null);
        }
        mutableState.setValue(kotlinx.coroutines.g_2.c(this.scope, null, null, new AldeDexContentViewKt$AldeDexContentView$onRingHideDelayed$1$1$1(this.delayState, null), 3));
        return Unit.INSTANCE;
    }
}
