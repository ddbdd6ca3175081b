/*
 * Keeps the title string, modifier and changed flags of one LoopingMutedVideoFromUrl call so
 * Compose can invoke this with a Composer and replay the call when its scope restarts.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoopingVideoUpdate implements Function2 {
    public final int changedFlags;
    public final Modifier modifier;
    public final String title;

    public LoopingVideoUpdate(String title, Modifier modifier, int changedFlags) {
        this.title = title;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        ((Integer) changed).getClass();
        // Sets the lowest bit of the captured flags before updateChangedFlags; the changed
        // argument is cast to Integer but not used.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        LoopingVideoKt.LoopingMutedVideoFromUrl(title, modifier, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
