/*
 * Captures a button list, its style, a title and a modifier. When invoked with a Composer, it
 * calls CommonAlertViewKt.ButtonsView again with those values. Only one change mask is kept, and
 * there is no default mask.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ButtonListRecompose implements Function2 {
    public final AlertInfo.BtnStyle $style;
    public final int $$changed;
    /**
     * An untyped List that is handed to ButtonsView as its first argument.
     */
    public final List $this_buttonsView;
    public final String $title;
    public final Modifier $modifier;

    public ButtonListRecompose(List buttons, AlertInfo.BtnStyle style, String title, Modifier modifier, int changed) {
        this.$this_buttonsView = buttons;
        this.$style = style;
        this.$title = title;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // The stored mask gets bit 0 set before updateChangedFlags.
        CommonAlertViewKt.ButtonsView(this.$this_buttonsView, this.$style, this.$title, this.$modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
