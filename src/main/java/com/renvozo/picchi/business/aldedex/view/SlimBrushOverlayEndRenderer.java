/*
 * Captures one SlimBrushOverlay.render call, holding two fractions, a style and a modifier, and on
 * invoke repeats it with the given composer. The change int passed to invoke is unboxed and
 * dropped. changedBits with bit 0 set and rewritten by updateChangedFlags supplies the flags. Its
 * body is the same, line for line, as the Fill and Start renderers beside it.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SlimBrushOverlayEndRenderer implements Function2 {
    /**
     * Both fractions go to render unchecked; no order between start and end is enforced here.
     */
    public final float startFraction;
    public final float endFraction;
    public final AldeDexDisplayHostLayout.SlimBrushOverlayStyle style;
    public final Modifier modifier;
    public final int changedBits;


    public SlimBrushOverlayEndRenderer(float startFraction, float endFraction, AldeDexDisplayHostLayout.SlimBrushOverlayStyle style, Modifier modifier, int changedBits) {
        this.startFraction = startFraction;
        this.endFraction = endFraction;
        this.style = style;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        SlimBrushOverlay.render(this.startFraction, this.endFraction, this.style, this.modifier, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
