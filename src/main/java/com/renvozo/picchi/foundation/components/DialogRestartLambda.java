/*
 * Restart block for Dialog. It stores the dismiss callback, the DialogProperties and the content
 * lambda of one call, and repeats that call when invoked with a Composer.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.window.DialogProperties;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogRestartLambda implements Function2 {
    public final Function0 onDismiss;
    public final DialogProperties properties;
    public final Function2 content;
    public final int changedFlags;

    public DialogRestartLambda(final Function0 onDismiss, final DialogProperties properties, final Function2 content, final int changedFlags) {
        this.onDismiss = onDismiss;
        this.properties = properties;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        ((Integer)o2).intValue();
        // Setting bit 0 of the saved changed flags forces the repeated Dialog call to run. The
        // content lambda is the same instance that was captured, so the repeated call shows the
        // same content.
        DialogKt.Dialog(this.onDismiss, this.properties, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
