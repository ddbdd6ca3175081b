/*
 * Stores an enabled flag, click and long-click callbacks, a modifier and a change mask. When
 * invoked with a Composer, it calls CompareButtonKt.CompareButton with those values.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonRecomposeAction implements Function2 {
    public final int $$changed;
    public final boolean $enabled;
    public final Modifier $modifier;
    public final Function0<Unit> $onClick;
    public final Function0<Unit> $onLongClick;

    /**
     * The constructor takes the change mask first and the enabled flag last. This is not the order
     * CompareButton expects.
     */
    public ButtonRecomposeAction(int changed, Modifier modifier, Function0<Unit> onClick, Function0<Unit> onLongClick, boolean enabled) {
        this.$$changed = changed;
        this.$modifier = modifier;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$enabled = enabled;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // This is the Function2 entry point. It casts to Composer and unboxes an Integer, throwing
        // on a wrong type or a null second argument. It returns Unit.
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // The arguments are reordered for CompareButton: enabled, onClick, onLongClick, modifier.
        // The mask is ORed with 1 and passed through updateChangedFlags.
        CompareButtonKt.CompareButton(this.$enabled, this.$onClick, this.$onLongClick, this.$modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
