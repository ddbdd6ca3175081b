/*
 * Replays a RotatedBorderImage call with its captured text, four floats, modifier and two int
 * masks, using the composer passed to invoke.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class SidebarPaddingLambda implements Function2 {
    public final String text;
    public final float paddingLeft;
    public final float paddingTop;
    public final float paddingRight;
    public final float paddingBottom;
    public final Modifier modifier;
    public final int flags;
    /**
     * This mask is passed through unchanged as the last argument, unlike flags, which has bit 0
     * set first.
     */
    public final int extraFlags;

    /**
     * The floats are stored in the order received and passed to RotatedBorderImage in that same
     * order, so swapping constructor arguments swaps them in the call.
     */
    public SidebarPaddingLambda(String text, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom, Modifier modifier, int flags, int extraFlags) {
        this.text = text;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.modifier = modifier;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        // The incoming mask is only unboxed; its value is not used.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        ((Integer) o2).intValue();
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        com.renvozo.picchi.business.sidebar.views.SidebarProjectListViewKt.RotatedBorderImage(this.text, this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom, this.modifier, composer, changed, this.extraFlags);
        return kotlin.Unit.INSTANCE;
    }
}
