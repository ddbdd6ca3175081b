/*
 * Replays UpdateBadge with the stored modifier whenever invoked with a Composer; the second
 * argument is ignored.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SidebarIconButtonModifierRecomposer implements Function2 {
    public final Modifier $modifier;
    public final int $$changed;

    public SidebarIconButtonModifierRecomposer(Modifier modifier, int changed) {
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The flags get bit 0 forced before updateChangedFlags, so a stored 2 is sent as 3, and
        // the trailing argument is 0.
        SidebarComponentsKt.UpdateBadge(this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
