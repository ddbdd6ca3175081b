/*
 * Runs one of two deferred actions as a Kotlin () -> Unit, chosen by mode. Mode 0 calls onComplete
 * on an ApiCallback, and any other mode clears a Compose MutableState by setting it to null.
 */
package com.renvozo.library.mtsubxml.api;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAction implements Function0 {

    public final int mode;

    public final Object target;

    public ResetAction(Object obj, int i) {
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
                ((MutableState) target).setValue(null);
                return Unit.INSTANCE;
        }
    }
}
