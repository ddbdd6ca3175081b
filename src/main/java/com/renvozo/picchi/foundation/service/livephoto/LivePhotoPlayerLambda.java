/*
 * Composable lambda with an empty body. When it is allowed to run, it only emits trace start and
 * end events, and only while tracing is on; otherwise it skips to the end of its group.
 */
package com.renvozo.picchi.foundation.service.livephoto;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LivePhotoPlayerLambda implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int change = ((Number) obj2).intValue();
        // When the two low bits of change equal 2, as with change = 2, it passes false and 0 and
        // the composer may skip; change = 3 passes true and 1, so the body runs.
        if ((composer.shouldExecute(!((change & 3) == 2), change & 1))) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1204637305, change, -1, "com.renvozo.picchi.foundation.service.livephoto.ComposableSingletons$LivePhotoPlayerKt.lambda$-1204637305.<anonymous> (LivePhotoPlayer.kt:110)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
