/*
 * Restart body for PreviewOverlay. It keeps a CreatorDnaItem, a HomeCreatorDnaImageDisplay, two
 * no-argument callbacks, a modifier and the changed mask, and on each invoke draws the overlay
 * again with the composer supplied by the Compose runtime.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import agent.display.CreatorDnaItem;
import app.home.state.HomeCreatorDnaImageDisplay;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DualModelComposable implements Function2 {
    public final CreatorDnaItem model;
    public final HomeCreatorDnaImageDisplay header;
    /**
     * Order matters: onPrimary is passed third and onSecondary fourth, in the same order as the
     * constructor, so swapping the constructor arguments swaps them in the call too.
     */
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final Modifier modifier;
    public final int changedFlags;

    public DualModelComposable(CreatorDnaItem model, HomeCreatorDnaImageDisplay header, Function0 onPrimary, Function0 onSecondary, Modifier modifier, int changedFlags) {
        this.model = model;
        this.header = header;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        // Bit 0 forces the re-run, and the rest of the caller's mask is kept for
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        CreatorDnaProfileComposables.PreviewOverlay(model, header, this.onPrimary, onSecondary, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
