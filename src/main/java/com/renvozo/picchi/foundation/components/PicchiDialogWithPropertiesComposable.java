/*
 * Captures a dismiss callback, DialogProperties and content lambda for one PicchiDialog call, and
 * repeats that call with the Composer passed to invoke.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.window.DialogProperties;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PicchiDialogWithPropertiesComposable implements Function2 {
    public final Function0 onDismissRequest;
    public final DialogProperties properties;
    /**
     * Body lambda passed to PicchiDialog as given.
     */
    public final Function2 content;
    public final int changed;

    public PicchiDialogWithPropertiesComposable(Function0 onDismissRequest, DialogProperties properties, Function2 content, int changed) {
        this.onDismissRequest = onDismissRequest;
        this.properties = properties;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Forcing bit 0 before updateChangedFlags means a stored 0 enters as 1. PicchiDialog
        // receives only this one mask and no defaults mask.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        PicchiDialogKt.PicchiDialog(this.onDismissRequest, this.properties, this.content, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
