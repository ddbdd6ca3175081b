/*
 * Restart lambda that calls AIDetectionBatchUiKt.AIDetectionBatchContent again with the captured
 * Modifier when its recompose scope is invalidated.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifiedComposableRecomposer implements Function2 {

    public final Modifier modifier;
    public final int flags;

    public ModifiedComposableRecomposer(Modifier modifier, int flags) {
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 is turned on before updateChangedFlags, so flags 4 become 5, and the content call
        // is treated as forced.
        AIDetectionBatchUiKt.AIDetectionBatchContent(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
