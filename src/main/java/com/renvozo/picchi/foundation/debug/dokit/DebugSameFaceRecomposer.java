/*
 * Calls DebugSameFaceScreen with the Composer given to invoke and the stored changed mask with its
 * lowest bit set. A stored 0 therefore becomes 1 before updateChangedFlags, and a stored 2 becomes
 * 3.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DebugSameFaceRecomposer implements Function2 {
    public final int changed;

    public DebugSameFaceRecomposer(int changed) {
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        DebugSameFaceActivityKt.DebugSameFaceScreen(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
