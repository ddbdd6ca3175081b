/*
 * Restart callback that calls DebugFaceLandmarkTopBar again with the activity and changed flags
 * captured at creation.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.app.Activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LandmarkScreenHostContent implements Function2 {

    public final Activity activity;

    public final int changed;

    public LandmarkScreenHostContent(Activity activity, int changed) {
        this.activity = activity;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) flagsObj).intValue();
        // The stored changed value is used instead of the incoming flags. ORing in 1 sets the bit
        // Compose reads as a forced call before updateChangedFlags adjusts it.
        DebugFaceLandmarkActivityKt.DebugFaceLandmarkTopBar(this.activity, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
