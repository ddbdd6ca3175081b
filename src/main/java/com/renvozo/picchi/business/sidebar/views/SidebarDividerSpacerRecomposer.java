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
        // changed receives the force bit and updateChangedFlags as the third argument. The defaults
        // mask is passed untouched as the fourth argument.
        SidebarLoadingViewKt.sidebarLoadingView(this.$height, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
