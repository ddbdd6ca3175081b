/*
 * Restart lambda that calls DebugSimilarityScreen again with its saved flags, ignoring the flags
 * passed in.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SimilarityContentWrapper implements Function2<Composer, Integer, Unit> {

    public final int changed;

    public SimilarityContentWrapper(int changed) {
        this.changed = changed;
    }

    @Override
    public final Unit invoke(Composer composer, Integer flags) {
        // The bar-one forces the restarted call, and updateChangedFlags adjusts the remaining bits
        // before the screen runs.
        DebugSimilarityActivityKt.DebugSimilarityScreen(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
