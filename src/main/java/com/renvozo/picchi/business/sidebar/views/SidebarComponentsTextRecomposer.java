/*
 * Replays a FunctionButton call with stored text, click callback and modifier when invoked with a
 * Composer, ignoring the second argument.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarComponentsTextRecomposer implements Function2 {
    public final String $text;
    public final Function0 $onClick;
    public final Modifier $modifier;
    public final int $$changed;

    public SidebarComponentsTextRecomposer(String text, Function0 onClick, Modifier modifier, int changed) {
        this.$text = text;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The callee takes the modifier first, then text and onClick, unlike the constructor's
        // (text, onClick, modifier); bit 0 of the flags is forced and the last argument is 0.
        SidebarHeaderViewKt.FunctionButton(this.$modifier, this.$text, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
