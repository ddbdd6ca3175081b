/*
 * Stores a popup item and its dismiss callback. When invoked with a Composer, it calls
 * OperationPopupKt.OperationPopupImagePage again with them.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComponentRecomposeAction implements Function2 {
    public final int changed;
    public final OperationPopupItem content;
    public final Function0<Unit> onDismiss;

    public ComponentRecomposeAction(OperationPopupItem content, Function0<Unit> onDismiss, int changed) {
        this.content = content;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // This is the Function2 entry point. It casts to Composer and unboxes an Integer, throwing
        // on a wrong type or null. It returns Unit.
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // The stored changed field is ORed with 1, which sets its lowest bit, before it goes
        // through updateChangedFlags.
        OperationPopupKt.OperationPopupImagePage(this.content, this.onDismiss, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
