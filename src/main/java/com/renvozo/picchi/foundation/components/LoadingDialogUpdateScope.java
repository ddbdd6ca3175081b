/*
 * Keeps the text, visibility and changed flags of one LoadingHUDDialog call so Compose can invoke
 * this with a Composer and run the call again on restart.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingDialogUpdateScope implements Function2 {
    public final int changedFlags;
    public final String text;
    public final boolean visible;

    public LoadingDialogUpdateScope(String text, boolean visible, int changedFlags) {
        this.text = text;
        this.visible = visible;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        ((Integer) changed).intValue();
        // The lowest bit is set on the captured flags before updateChangedFlags; the incoming
        // changed value is only unboxed.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        LoadingHUDKt.LoadingHUDDialog(text, visible, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
