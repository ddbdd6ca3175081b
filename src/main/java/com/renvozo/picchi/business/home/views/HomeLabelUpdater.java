/*
 * Stores the inputs of a HomeLoraEntryCapsule call, including its nested content composable and
 * two colors packed as longs, so Compose can call it again on recomposition through the int invoke
 * overload.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeLabelUpdater implements Function2<Composer, Integer, Unit> {
    /**
     * Both colors are kept as raw long values and passed on unchanged.
     */
    public final long $containerColor;
    public final long $contentColor;
    public final int $$changed;
    public final Function2<? super Composer, ? super Integer, Unit> $content;
    public final String $label;
    public final Modifier $modifier;

    public HomeLabelUpdater(Modifier modifier, Function2<? super Composer, ? super Integer, Unit> content, String label, long containerColor, long contentColor, int changed) {
        this.$modifier = modifier;
        this.$content = content;
        this.$label = label;
        this.$containerColor = containerColor;
        this.$contentColor = contentColor;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Only $$changed with its lowest bit set, so 0 becomes 1, reaches updateChangedFlags; the
        // changed parameter is not read.
        HomeLoraEntryViewKt.HomeLoraEntryCapsule(this.$modifier, this.$content, this.$label, this.$containerColor, this.$contentColor, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
