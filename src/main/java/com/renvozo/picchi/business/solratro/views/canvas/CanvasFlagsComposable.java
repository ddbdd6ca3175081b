/*
 * Holds a snapshot of one call's arguments and its change mask, and invoke replays them into
 * CanvasAsyncImage with the Composer that Compose hands back, so the call can be repeated without
 * the original caller. The Integer argument of invoke is ignored.
 */
package com.renvozo.picchi.business.solratro.views.canvas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart block that re-runs CanvasAsyncImage on recomposition.
public final class CanvasFlagsComposable implements Function2<Composer, Integer, Unit> {
    public final boolean $active;
    public final boolean $checked;
    public final boolean $enabled;
    public final float $height;
    public final String $icon;
    public final Modifier $modifier;
    public final float $padding;
    public final boolean $selected;
    public final String $text;
    public final float $width;
    /**
     * Change mask of the original call; invoke ORs bit 0 into it and runs the result through
     * updateChangedFlags before passing it on.
     */
    public final int $$changed;

    public CanvasFlagsComposable(Modifier modifier, boolean z, String str, boolean z2, float f2, boolean z3, String str2, boolean z4, float f3, int i2) {
        this.$modifier = modifier;
        this.$selected = z;
        this.$icon = str;
        this.$enabled = z2;
        this.$width = f2;
        this.$checked = z3;
        this.$text = str2;
        this.$active = z4;
        this.$padding = f3;
        this.$$changed = i2;
        this.$height = 0f;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Composer composer, Integer num) {
        // Only one mask goes to CanvasAsyncImage, since no defaults mask was captured for this
        // call.
        CanvasAsyncImageKt.CanvasAsyncImage(this.$modifier, this.$selected, this.$icon, this.$enabled, this.$width, this.$checked, this.$text, this.$active, this.$padding, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
