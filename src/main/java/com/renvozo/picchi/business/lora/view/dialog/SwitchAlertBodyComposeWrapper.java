/*
 * Re-runs MenuItemClickLambda.CloneColorPanel as a Function2 of Composer and Integer. It forwards
 * the captured LoraItem2 state, the checked flag, the check-change callback, four Function0
 * callbacks and the changed mask.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.main.lora.LoraItem2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchAlertBodyComposeWrapper implements Function2 {
    public final LoraItem2 $state;
    public final boolean $checked;
    public final Function1<? super Boolean, Unit> $onCheckedChange;
    public final Function0<Unit> $onConfirmClose;
    public final Function0<Unit> $onDismiss;
    public final Function0<Unit> $onCloseToOpen;
    public final Function0<Unit> $onOpenToClose;
    public final int $$changed;

    /**
     * Four parameters share the type Function0, so only their position (onConfirmClose, onDismiss,
     * onCloseToOpen, onOpenToClose) ties each one to its role in CloneColorPanel. Swapping two of
     * them still compiles.
     */
    public SwitchAlertBodyComposeWrapper(LoraItem2 loraItem2, boolean z, Function1<? super Boolean, Unit> function1, Function0<Unit> function0, Function0<Unit> function02, Function0<Unit> function03, Function0<Unit> function04, int i) {
        this.$state = loraItem2;
        this.$checked = z;
        this.$onCheckedChange = function1;
        this.$onConfirmClose = function0;
        this.$onDismiss = function02;
        this.$onCloseToOpen = function03;
        this.$onOpenToClose = function04;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument is unboxed and then discarded. The forwarded mask is the captured
        // one with bit 1 ORed in, then adjusted by updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        LoraItem2 loraItem2 = this.$state;
        MenuItemClickLambda.CloneColorPanel(loraItem2, this.$checked, this.$onCheckedChange, this.$onConfirmClose, this.$onDismiss, this.$onCloseToOpen, this.$onOpenToClose, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
