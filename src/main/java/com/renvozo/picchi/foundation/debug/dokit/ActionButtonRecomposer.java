/*
 * Restart lambda that calls AIDetectionBatchUiKt.AIDetectionBatchTopBar again with the same
 * onClick when its recompose scope is invalidated.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtonRecomposer implements Function2 {

    public final Function0 onClick;
    public final int flags;

    public ActionButtonRecomposer(Function0 function0, int flags) {
        this.onClick = function0;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // OR-ing bit 0 into the stored flags before updateChangedFlags, so 0 becomes 1, marks this
        // call as a forced recomposition rather than a first call.
        AIDetectionBatchUiKt.AIDetectionBatchTopBar(this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
