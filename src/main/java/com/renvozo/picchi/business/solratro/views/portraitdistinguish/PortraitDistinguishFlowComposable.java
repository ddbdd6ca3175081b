/*
 * Captures the people list, the selected ids, both spacings, the expanded flag and the modifier,
 * so that Compose can call PortraitFaceContours again with the same arguments during
 * recomposition.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PortraitDistinguishFlowComposable implements Function2 {
    public final List $people;
    public final Set $selectedPersonIds;
    public final float $xSpacing;
    public final boolean $expanded;
    public final float $ySpacing;
    public final Modifier $modifier;
    public final int $$changed;

    public PortraitDistinguishFlowComposable(List list, Set set, float f, boolean z, float f2, Modifier modifier, int i) {
        this.$people = list;
        this.$selectedPersonIds = set;
        this.$xSpacing = f;
        this.$expanded = z;
        this.$ySpacing = f2;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // getClass on the Integer argument only checks that it is non-null. The changed value
        // passed on comes from the stored flags, not from that Integer: bit 0 is set and the
        // result is normalised by updateChangedFlags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PortraitDistinguishScreenKt.PortraitFaceContours(this.$people, this.$selectedPersonIds, this.$xSpacing, this.$expanded, this.$ySpacing, this.$modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
