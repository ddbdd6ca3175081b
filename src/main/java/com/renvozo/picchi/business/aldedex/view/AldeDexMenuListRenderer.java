/*
 * Holds the arguments of one AldeDexMenu call and, when invoke runs, calls
 * AldeDexMenuKt.AldeDexMenu again with them and the given composer. Only the first flag word is
 * adjusted: bit 0 is set and the result goes through updateChangedFlags, while changedBits1 is
 * passed on exactly as captured. The change int given to invoke is unboxed and dropped.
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
 * Restart lambda for AldeDexMenu. It replays the captured items, title, callback, modifier and
 * layout mode.
 */
public final class AldeDexMenuListRenderer implements Function2 {
    /**
     * The list is held by reference, so items added or removed after capture are what the replay
     * shows.
     */
    public final ArrayList items;
    public final String title;
    public final Function1 onSelect;
    public final String label;
    public final Modifier modifier;
    public final boolean enabled;
    public final AldeDexMenuLayoutMode layoutMode;
    public final int changedBits;
    public final int changedBits1;


    public AldeDexMenuListRenderer(ArrayList items, String title, Function1 onSelect, String label, Modifier modifier, boolean enabled, AldeDexMenuLayoutMode layoutMode, int changedBits, int changedBits1) {
        this.items = items;
        this.title = title;
        this.onSelect = onSelect;
        this.label = label;
        this.modifier = modifier;
        this.enabled = enabled;
        this.layoutMode = layoutMode;
        this.changedBits = changedBits;
        this.changedBits1 = changedBits1;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        AldeDexMenuKt.AldeDexMenu(this.items, this.title, this.onSelect, this.label, this.modifier, this.enabled, this.layoutMode, composer, updatedFlags, this.changedBits1);
        return Unit.INSTANCE;
    }
}
