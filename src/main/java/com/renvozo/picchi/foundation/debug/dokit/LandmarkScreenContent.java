/*
 * Slot content for the face-landmark screen. It draws DebugFaceLandmarkTopBar for the stored
 * activity.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.app.Activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LandmarkScreenContent implements Function2 {

    public final Activity activity;

    public LandmarkScreenContent(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        int changed = (Integer) flagsObj;
        // When skipping is allowed, the group is skipped and the top bar is not re-emitted.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1257043681, changed, -1,
                        "com.renvozo.picchi.foundation.debug.dokit.DebugFaceLandmarkScreen.<anonymous> (DebugFaceLandmarkActivity.kt:123)");
            }
            // The activity goes straight to the top bar with 0 as changed flags. Nothing is
            // remembered here.
            DebugFaceLandmarkActivityKt.DebugFaceLandmarkTopBar(this.activity, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
