/*
 * Captures every argument of one FullScreenAlertOverlay call: visibility, alert info, dismiss
 * callback, message and two flag masks. When invoked with a Composer, it repeats that call with
 * the stored values.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlertDialogComposable implements Function2 {
    public final boolean visible;
    public final AlertInfo alertInfo;
    public final Function0 onDismiss;
    public final String message;
    public final int changed;
    public final int defaultFlags;

    public AlertDialogComposable(boolean visible, AlertInfo alertInfo, Function0 onDismiss, String message, int changed, int defaultFlags) {
        this.visible = visible;
        this.alertInfo = alertInfo;
        this.onDismiss = onDismiss;
        this.message = message;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The stored changed mask gets its lowest bit forced on before updateChangedFlags. For
        // example, a stored 4 enters as 4 | 1 = 5, while defaultFlags is passed through untouched.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AlertDialogKt.FullScreenAlertOverlay(this.visible, this.alertInfo, this.onDismiss, this.message, composer, changedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
