/*
 * Restart callback that re-invokes DebugFaceLandmarkScreen with the changed flags captured at
 * creation.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LandmarkScreenWrapper implements Function2 {

    public final int changed;

    public LandmarkScreenWrapper(int changed) {
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) flagsObj).intValue();
        // Setting the lowest bit of the stored flags forces the screen call to run.
        DebugFaceLandmarkActivityKt.DebugFaceLandmarkScreen(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
