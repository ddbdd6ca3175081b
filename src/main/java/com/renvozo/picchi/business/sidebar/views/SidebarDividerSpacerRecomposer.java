package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SidebarDividerSpacerRecomposer implements Function2 {
    public final float $height;
    public final int $$changed;
    public final int $$default;

    public SidebarDividerSpacerRecomposer(float height, int changed, int defaults) {
        this.$height = height;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // changed is passed untouched as the third argument. Only the fourth argument receives the
        // force bit and updateChangedFlags.
        SidebarLoadingViewKt.sidebarLoadingView(this.$height, composer, this.$$changed, RecomposeScopeImplKt.updateChangedFlags(this.$$default | 1));
        return Unit.INSTANCE;
    }
}
