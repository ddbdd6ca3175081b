/*
 * Replays a SubscribeEntryView call with four booleans, the int visible, a text, a click callback
 * and a modifier, taken from the fields in constructor order whenever it is invoked with a
 * Composer.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarComponentsToggleRecomposer implements Function2 {
    public final boolean $checked;
    public final boolean $value;
    /**
     * A plain int, unlike its boolean neighbours; it is passed straight through with no range
     * check here.
     */
    public final int $visible;
    public final boolean $wrap;
    public final String $text;
    public final boolean $toggled;
    public final Function0 $onClick;
    public final Modifier $modifier;
    public final int $$changed;

    public SidebarComponentsToggleRecomposer(boolean checked, boolean value, int visible, boolean wrap, String text, boolean toggled, Function0 onClick, Modifier modifier, int changed) {
        this.$checked = checked;
        this.$value = value;
        this.$visible = visible;
        this.$wrap = wrap;
        this.$text = text;
        this.$toggled = toggled;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Arguments go out in exact constructor order, so checked, value, wrap and toggled, all
        // booleans, can be swapped at a call site without a compile error. Bit 0 of the flags is
        // forced and the last argument is 0.
        SidebarHeaderViewKt.SubscribeEntryView(this.$checked, this.$value, this.$visible, this.$wrap, this.$text, this.$toggled, this.$onClick, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
