/*
 * Calls LivePhotoPlayer again with the preview URL, the play, pause and end callbacks, and the
 * modifier captured at construction, so that Compose can restart that composable with a new
 * Composer. The integer Compose passes as the second argument is unboxed but not otherwise used;
 * the captured changed mask is used in its place.
 */
package com.renvozo.picchi.foundation.service.livephoto;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LivePhotoPlayerComposable implements Function2 {
    public final int $changed;
    public final Function0 $onEnd;
    public final Function0 $onPause;
    public final Function0 $onPlay;
    public final Modifier $modifier;
    public final String $previewUrl;

    public LivePhotoPlayerComposable(String previewUrl, Function0 function0, Function0 function02, Function0 function03, Modifier modifier, int i) {
        this.$previewUrl = previewUrl;
        this.$onPlay = function0;
        this.$onPause = function02;
        this.$onEnd = function03;
        this.$modifier = modifier;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // ORing in 1 sets the bit Compose reads as a request to execute, so LivePhotoPlayer runs
        // instead of skipping; updateChangedFlags adjusts the other flag bits before the call.
        LivePhotoPlayerKt.LivePhotoPlayer(this.$previewUrl, this.$onPlay, this.$onPause, this.$onEnd, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
