/*
 * Replays SidebarProjectItemView with a ProjectV2 item, selected and enabled flags, click and
 * long-click callbacks and a modifier each time it is invoked with a Composer. Arguments leave in
 * constructor order, so the two booleans must be passed as (selected, enabled) to reach the right
 * parameters.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.editmessage.ProjectV2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarEntryRecomposer implements Function2 {
    public final ProjectV2 $item;
    public final boolean $selected;
    public final boolean $enabled;
    public final Function0 $onClick;
    public final Function0 $onLongClick;
    public final Modifier $modifier;
    public final int $$changed;

    public SidebarEntryRecomposer(ProjectV2 item, boolean selected, boolean enabled, Function0 onClick, Function0 onLongClick, Modifier modifier, int changed) {
        this.$item = item;
        this.$selected = selected;
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Bit 0 of the saved flags is forced, e.g. 8 becomes 9, and a literal 0 closes the call.
        SidebarComponentsKt.SidebarProjectItemView(this.$item, this.$selected, this.$enabled, this.$onClick, this.$onLongClick, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
