/*
 * Stores the modifier, alert data, confirm callback and title of one CommonAlertView call. When
 * invoked with a Composer, it calls CommonAlertView again with those same values.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlertRecomposeAction implements Function2 {
    public final AlertInfo $alertInfo;
    public final int $$changed;
    public final int $$default;
    public final Modifier $modifier;
    public final Function0<Unit> $onConfirm;
    public final String $title;

    public AlertRecomposeAction(Modifier modifier, AlertInfo alertInfo, Function0<Unit> onConfirm, String title, int changed, int defaults) {
        this.$modifier = modifier;
        this.$alertInfo = alertInfo;
        this.$onConfirm = onConfirm;
        this.$title = title;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // Bit 0 is set in the stored change mask before updateChangedFlags, while $$default is
        // forwarded unchanged. The argument order matches the constructor order.
        CommonAlertViewKt.CommonAlertView(this.$modifier, this.$alertInfo, this.$onConfirm, this.$title, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
    }
}
