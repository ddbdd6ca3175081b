/*
 * Replays ManageLoraButton with a stored modifier, click callback and selected flag whenever
 * invoked with a Composer.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarSectionRecomposer implements Function2 {
    public final boolean $selected;
    public final Function0 $onClick;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * Constructor order (changed, modifier, onClick, selected) matches the callee, except that the
     * flags move after the composer and gain bit 0.
     */
    public SidebarSectionRecomposer(int changed, Modifier modifier, Function0 onClick, boolean selected) {
        this.$selected = selected;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The last argument is always 0 here.
        SidebarHeaderViewKt.ManageLoraButton(this.$modifier, this.$onClick, this.$selected, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
