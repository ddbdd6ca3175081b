/*
 * Restart block for the AlertDialog composable. It holds the arguments of one AlertDialog call
 * and, when invoked with a Composer, repeats that call with the same arguments. The stored changed
 * flags are sent again with bit 0 set, so the repeated call is forced to run rather than skipped.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlertInfoRecomposeLambda implements Function2 {
    public final boolean enabled;
    public final AlertInfo alertInfo;
    public final Function0 onClick;
    public final String message;
    public final int changedFlags;
    public final int extraChangedFlags;

    public AlertInfoRecomposeLambda(final boolean enabled, final AlertInfo alertInfo, final Function0 onClick, final String message, final int changedFlags, int extraChangedFlags) {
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
        // Only changedFlags goes through updateChangedFlags, and extraChangedFlags is passed
        // exactly as captured. The Integer argument above is unboxed and thrown away, so every
        // flag comes from this object's fields.
        AlertDialogKt.AlertDialog(this.enabled, this.alertInfo, this.onClick, this.message, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraChangedFlags);
        return Unit.INSTANCE;
    }
}
