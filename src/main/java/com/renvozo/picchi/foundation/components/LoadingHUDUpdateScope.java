/*
 * Replays a parameterless LoadingHUDComposable call on restart; only the changed flags are
 * captured.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingHUDUpdateScope implements Function2 {
    public final int changedFlags;

    public LoadingHUDUpdateScope(int changedFlags) {
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        ((Integer) changed).intValue();
        // Sets the lowest bit of the captured flags, adjusts them with updateChangedFlags and
        // ignores the changed argument after unboxing it.
        LoadingHUDKt.LoadingHUDComposable(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
