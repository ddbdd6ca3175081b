/*
 * Re-invokes CoverImageItem with a saved title, three floats, a modifier and two masks. This lets
 * the Compose runtime redraw the cover item using only the composer it passes to invoke.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatParamComposable implements Function2 {
    public final String title;
    public final float width;
    /**
     * The three floats are forwarded in constructor order as the second, third and fourth
     * arguments, so their order must match CoverImageItem's parameters.
     */
    public final float height;
    public final float spacing;
    public final Modifier modifier;
    public final int changedFlags;
    public final int extraFlags;

    public FloatParamComposable(String title, float width, float height, float spacing, Modifier modifier, int changedFlags, int extraFlags) {
        this.title = title;
        this.width = width;
        this.height = height;
        this.spacing = spacing;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // extraFlags is passed as given; only the first mask gets bit 0.
        NotifyBannerViewsKt.CoverImageItem(title, this.width, height, spacing, modifier, composer, updateChangedFlags, extraFlags);
        return Unit.INSTANCE;
    }
}
