/*
 * Writes false to flagToClear and then true to flagToSet on every invoke. If the same state is
 * passed for both, it ends up true.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagsAction implements Function0 {
    public final MutableState flagToClear;
    public final MutableState flagToSet;

    public ResetFlagsAction(MutableState flagToClear, MutableState flagToSet) {
        this.flagToClear = flagToClear;
        this.flagToSet = flagToSet;
    }

    @Override
    public final Object invoke() {
        this.flagToClear.setValue(Boolean.FALSE);
        this.flagToSet.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
