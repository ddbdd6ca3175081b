/*
 * Keeps the bubble text, three colors and changed flags of one SliderBubble call so Compose can
 * invoke this with a Composer and replay the call on restart.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SliderBubbleUpdateScope implements Function2 {
    public final long colorEnd;
    public final long colorStart;
    public final long colorTrack;
    public final String text;
    public final int changedFlags;

    /**
     * Takes changedFlags first, unlike SliderBubble, which receives text and colors first and the
     * flags last.
     */
    public SliderBubbleUpdateScope(int changedFlags, long colorStart, long colorEnd, long colorTrack, String text) {
        this.text = text;
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
        this.colorTrack = colorTrack;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        ((Integer) changed).intValue();
        // The captured flags get their lowest bit set before updateChangedFlags; changed is only
        // unboxed.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SliderCenterBarKt.SliderBubble(text, colorStart, colorEnd, colorTrack, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
