/*
 * Restart block for CompareButton. It stores the modifier, both callbacks, the visible flag and
 * the changed flags of one call, and repeats the call when invoked with a Composer.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeRetryLambda implements Function2 {
    public final boolean visible;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final Modifier modifier;
    public final int changedFlags;

    public RecomposeRetryLambda(final int changedFlags, final Modifier modifier, final Function0 onDismiss, final Function0 onConfirm, boolean visible) {
        this.changedFlags = changedFlags;
        this.modifier = modifier;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.visible = visible;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        ((Integer)o2).intValue();
        // The changed flags come first, with bit 0 forced through updateChangedFlags, and are
        // followed by the Composer. For example, saved flags of 0 become 1. The Integer argument
        // to invoke is unboxed and ignored.
        CompareButtonKt.CompareButton(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, this.modifier, this.onDismiss, this.onConfirm, this.visible);
        return Unit.INSTANCE;
    }
}
