/*
 * Recomposition callback that calls ConfigDebugActivityKt.ConfigDebugScreen again with the
 * captured click callback and the saved changed mask.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfigDebugContentLambda implements Function2 {
    public final Function0 onClick;
    public final int changed;

    public ConfigDebugContentLambda(Function0 onClick, int changed) {
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The caller's mask is ignored. Bit 0 is set on the saved mask, so 0 becomes 1, and
        // because that bit forces the call, the screen is drawn again instead of skipped.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ConfigDebugActivityKt.ConfigDebugScreen(onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
