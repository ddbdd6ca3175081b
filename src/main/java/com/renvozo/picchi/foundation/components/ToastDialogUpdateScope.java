/*
 * Keeps the text, visibility, dismiss callback and changed flags of one ToastDialog call so
 * Compose can invoke this with a Composer and replay the call on restart.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToastDialogUpdateScope implements Function2 {
    public final int changedFlags;
    public final Function0 onDismiss;
    public final String text;
    public final boolean visible;

    public ToastDialogUpdateScope(String text, boolean visible, Function0 onDismiss, int changedFlags) {
        this.text = text;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        ((Integer) changed).intValue();
        // Sets the lowest bit of the captured flags before updateChangedFlags; the changed
        // argument is only unboxed and not used.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        LoadingHUDKt.ToastDialog(text, visible, onDismiss, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
