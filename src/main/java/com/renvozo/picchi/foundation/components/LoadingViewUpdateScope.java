/*
 * Keeps the text and changed flags of one LoadingHUDView call so Compose can invoke this with a
 * Composer and replay it on restart.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingViewUpdateScope implements Function2 {
    public final int changedFlags;
    public final String text;

    public LoadingViewUpdateScope(String text, int changedFlags) {
        this.text = text;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        ((Integer) changed).intValue();
        // Flags come from the captured value with its lowest bit set; the changed argument is
        // unboxed and dropped.
        LoadingHUDKt.LoadingHUDView(text, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
