/*
 * Replays SidebarNoSignInView with stored padding, a click callback, a one-argument item-click
 * callback and a modifier, whenever invoked with a Composer.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SidebarSectionListRecomposer implements Function2 {
    public final PaddingValues $contentPadding;
    public final Function0 $onClick;
    /**
     * A Function1, unlike onClick; it is handed over as is and this class never calls it.
     */
    public final Function1 $onItemClick;
    public final Modifier $modifier;
    public final int $$changed;

    public SidebarSectionListRecomposer(PaddingValues contentPadding, Function0 onClick, Function1 onItemClick, Modifier modifier, int changed) {
        this.$contentPadding = contentPadding;
        this.$onClick = onClick;
        this.$onItemClick = onItemClick;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Arguments keep constructor order; the flags gain bit 0, e.g. 0 becomes 1, and the final
        // argument is a literal 0.
        SidebarNoSignInViewKt.SidebarNoSignInView(this.$contentPadding, this.$onClick, this.$onItemClick, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
