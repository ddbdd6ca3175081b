/*
 * Keeps the five arguments of an AldeDexCanvasBrushRingHint call and makes that call again each
 * time invoke runs. The changed value handed to invoke is never read.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart body for AldeDexCanvasBrushRingHint. It uses the captured start position, style and
 * modifier.
 */
public final class SlimBrushOverlayHaloFunction implements Function2 {
    /**
     * Horizontal coordinate, passed through without clamping.
     */
    public final float startX;
    /**
     * Vertical coordinate, passed through without clamping.
     */
    public final float startY;
    public final AldeDexDisplayHostLayout.SlimBrushOverlayStyle style;
    public final Modifier modifier;
    /**
     * Original mask. Bit 0 is added on every replay.
     */
    public final int flags;

    public SlimBrushOverlayHaloFunction(float startX, float startY, AldeDexDisplayHostLayout.SlimBrushOverlayStyle style, Modifier modifier, int flags) {
        this.startX = startX;
        this.startY = startY;
        this.style = style;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // A stored mask of 0 becomes updateChangedFlags(1), so the restarted hint is drawn again
        // instead of skipped.
        AldeDexCanvasBrushRingHintKt.AldeDexCanvasBrushRingHint(this.startX, this.startY, this.style, this.modifier, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
