/*
 * Replays SidebarDeleteMenu with an enabled flag, a text, click and long-click callbacks and a
 * modifier each time it is invoked with a Composer, ignoring the Int argument.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarTextButtonRecomposer implements Function2 {
    public final boolean $enabled;
    public final String $text;
    public final Function0 $onClick;
    public final Function0 $onLongClick;
    public final Modifier $modifier;
    public final int $$changed;

    public SidebarTextButtonRecomposer(boolean enabled, String text, Function0 onClick, Function0 onLongClick, Modifier modifier, int changed) {
        this.$enabled = enabled;
        this.$text = text;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Values go out in constructor order, and only the saved flags are altered: bit 0 is set,
        // e.g. 2 becomes 3, and a fixed 0 ends the call.
        SidebarDeleteMenuKtKt.SidebarDeleteMenu(this.$enabled, this.$text, this.$onClick, this.$onLongClick, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
