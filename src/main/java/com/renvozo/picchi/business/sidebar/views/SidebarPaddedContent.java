/*
 * Replays a MessageMetadata.PaddedTitle call for a Compose restart scope. It stores the title,
 * four padding values and a modifier, plus two bitmasks: the changed flags, which get the force
 * bit on replay, and the defaults mask, which is passed through unchanged.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SidebarPaddedContent implements Function2 {
    public final String title;
    /**
     * The four paddings are passed to PaddedTitle in start, top, end, bottom order, so swapping
     * any two of these fields would move spacing to a different edge.
     */
    public final float paddingStart;
    public final float paddingTop;
    public final float paddingEnd;
    public final float paddingBottom;
    public final Modifier modifier;
    public final int changedFlags;
    /**
     * Records which parameters used their default values. It is replayed exactly as captured,
     * because only the changed mask is meant to carry the force bit.
     */
    public final int defaultFlags;

    public SidebarPaddedContent(String title, float paddingStart, float paddingTop, float paddingEnd, float paddingBottom, Modifier modifier, int changedFlags, int defaultFlags) {
        this.title = title;
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        ((Integer) startRestartGroup).getClass();
        int update = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // defaultFlags goes last, after the updated changed flags, matching PaddedTitle's
        // parameter order.
        MessageMetadata.PaddedTitle(this.title, this.paddingStart, this.paddingTop, this.paddingEnd, this.paddingBottom, this.modifier, (Composer) composer, update, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
