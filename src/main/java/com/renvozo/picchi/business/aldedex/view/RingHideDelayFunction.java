/*
 * Holds the tracked Job, coroutine scope and float progress state for a delayed hide. Each call
 * cancels whatever Job the MutableState holds, builds a new block over the progress state, and
 * stores the Job returned by g_2.c, so the state only ever references the Job from the latest
 * call.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class RingHideDelayFunction implements Function0 {
    /**
     * Holds the most recent Job, or null before the first call. A cast is needed because the state
     * is untyped.
     */
    public final MutableState delayJobState;
    public final CoroutineScope scope;
    public final MutableFloatState progress;

    public RingHideDelayFunction(MutableState delayJobState, CoroutineScope scope, MutableFloatState progress) {
        this.delayJobState = delayJobState;
        this.scope = scope;
        this.progress = progress;
    }

    // Cancels a pending hide job and launches a new one.
    @Override
    public final Object invoke() {
        // The same MutableState is read for the cancel and written with the new Job, so both steps
        // act on one slot.
        MutableState mutableState = this.delayJobState;
        Job job = (Job) mutableState.getValue();
        // On the first call the state holds null and nothing is cancelled.
        if (job != null) {
            // Passing null uses the default cancellation cause. The old Job is cancelled before
            // the new one is stored, so two jobs from this function are never both referenced.
            job.cancel(null);
        }
        // The block gets only the progress state and a null continuation. The scope is supplied
        // separately on the next line.
        AldeDexContentViewKt$AldeDexContentView$onRingHideDelayed$1$1$1 hideBlock = new AldeDexContentViewKt$AldeDexContentView$onRingHideDelayed$1$1$1(this.progress, null);
        // The scope, two null arguments, the block and the int 3 go to g_2.c, and its result is
        // stored as the Job that the next call will cancel.
        mutableState.setValue(kotlinx.coroutines.g_2.c(this.scope, null, null, hideBlock, 3));
        return Unit.INSTANCE;
    }
}
