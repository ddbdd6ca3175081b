/*
 * Re-issues an AldeDexMenu call with its items, texts, selection callback, modifier, visibility
 * and layout mode, using the composer handed to invoke. The changed argument is unboxed and
 * ignored, so the two captured masks control the replayed call.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart body for AldeDexMenu. The items list is held by reference, so changes made to it
 * after capture show up when this runs.
 */
public final class MenuLayoutFunction implements Function2 {
    /**
     * Typed as ArrayList here, while the other restart bodies use List.
     */
    public final ArrayList items;
    public final String title;
    public final Function1 onSelect;
    public final String subtitle;
    public final Modifier modifier;
    public final boolean visible;
    /**
     * Passed through unchanged to choose how AldeDexMenu arranges the items.
     */
    public final AldeDexMenuLayoutMode layoutMode;
    /**
     * Mask that has its force bit set on each replay.
     */
    public final int flags;
    /**
     * Second mask, given to AldeDexMenu with no normalising.
     */
    public final int flags2;

    public MenuLayoutFunction(ArrayList items, String title, Function1 onSelect, String subtitle, Modifier modifier, boolean visible, AldeDexMenuLayoutMode layoutMode, int flags, int flags2) {
        this.items = items;
        this.title = title;
        this.onSelect = onSelect;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.visible = visible;
        this.layoutMode = layoutMode;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // The flags value 0 goes out as updateChangedFlags(1), so AldeDexMenu runs its body again.
        // The second mask is passed raw.
        AldeDexMenuKt.AldeDexMenu(this.items, this.title, this.onSelect, this.subtitle, this.modifier, this.visible, this.layoutMode, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.flags2);
        return Unit.INSTANCE;
    }
}
