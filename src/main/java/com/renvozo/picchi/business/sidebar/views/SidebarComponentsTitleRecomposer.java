/*
 * Replays SidebarFunctionButtonText with the stored title and modifier each time it is invoked
 * with a Composer.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SidebarComponentsTitleRecomposer implements Function2 {
    public final String $title;
    public final Modifier $modifier;
    public final int $$changed;

    public SidebarComponentsTitleRecomposer(String title, Modifier modifier, int changed) {
        this.$title = title;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The title and modifier keep constructor order; the saved flags get bit 0 set, e.g. 0
        // becomes 1, before updateChangedFlags, and the trailing argument is a fixed 0.
        SidebarHeaderViewKt.SidebarFunctionButtonText(this.$title, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
