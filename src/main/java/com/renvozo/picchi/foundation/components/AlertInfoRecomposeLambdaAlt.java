/*
 * Restart block that repeats one AlertDialog call with its captured arguments when invoked with a
 * Composer. The stored changed flags are sent again with bit 0 set, which marks the call as forced
 * so the runtime cannot skip it.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlertInfoRecomposeLambdaAlt implements Function2 {
    public final boolean enabled;
    public final AlertInfo alertInfo;
    public final Function0 onClick;
    public final String message;
    public final int changedFlags;
    public final int extraChangedFlags;

    public AlertInfoRecomposeLambdaAlt(final boolean enabled, final AlertInfo alertInfo, final Function0 onClick, final String message, final int changedFlags, int extraChangedFlags) {
        this.enabled = enabled;
        this.alertInfo = alertInfo;
        this.onClick = onClick;
        this.message = message;
        this.changedFlags = changedFlags;
        this.extraChangedFlags = extraChangedFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        ((Integer)o2).intValue();
        // The incoming Integer is unboxed and ignored, so the flags always come from the fields.
        // Only changedFlags is adjusted, and extraChangedFlags reaches AlertDialog as it was
        // captured.
        AlertDialogKt.AlertDialog(this.enabled, this.alertInfo, this.onClick, this.message, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraChangedFlags);
        return Unit.INSTANCE;
    }
}
