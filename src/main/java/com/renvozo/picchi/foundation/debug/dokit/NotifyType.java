/*
 * Recomposition callback that calls ItemCallback.BatchContent again with the captured Modifier and
 * the changed mask saved when it was built.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NotifyType implements Function2 {
    public final Modifier modifier;
    public final int changed;

    public NotifyType(Modifier modifier, int changed) {
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The incoming mask is cast and then dropped. Bit 0 is set on the saved mask, turning 0
        // into 1, so the call is forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ItemCallback.BatchContent(modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
