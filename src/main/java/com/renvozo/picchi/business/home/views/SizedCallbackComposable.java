/*
 * Keeps the inputs of WaterfallView: a CreatorDnaItem, four floats, a one-argument callback and a
 * modifier. This lets the Compose runtime redraw the view by invoking this object with a composer.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import agent.display.CreatorDnaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SizedCallbackComposable implements Function2 {
    public final CreatorDnaItem model;
    /**
     * The four floats are forwarded as left, top, right, bottom, the same order as the
     * constructor, so callers must pass them in that order.
     */
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final Function1 onChange;
    public final Modifier modifier;
    public final int changedFlags;

    public SizedCallbackComposable(CreatorDnaItem model, float left, float top, float right, float bottom, Function1 onChange, Modifier modifier, int changedFlags) {
        this.model = model;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.onChange = onChange;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        // Bit 0 is set so the redraw runs as forced, with the caller's other bits kept.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        CreatorDnaProfileComposables.WaterfallView(model, this.left, this.top, this.right, this.bottom, onChange, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
