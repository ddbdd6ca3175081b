/*
 * Replays one AldeDexMenuItem call: invoke hands the six captured values and the given composer to
 * AldeDexMenuKt.AldeDexMenuItem. The change int given to invoke is ignored. The flags come from
 * changedBits with bit 0 set, rewritten by updateChangedFlags.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import editstate.NativeEditMenuItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for AldeDexMenuItem. Index and selected are final, so a different selection
 * needs a new instance.
 */
public final class AldeDexMenuRow implements Function2 {
    /**
     * Typed as NativeEditMenuItemModel and passed first to AldeDexMenuItem; nothing here reads it.
     */
    public final NativeEditMenuItemModel ratioState;
    public final int index;
    public final String label;
    public final boolean selected;
    public final String tag;
    /**
     * The same callback instance is replayed; this class never calls it, so the value it receives
     * is chosen inside AldeDexMenuItem.
     */
    public final Function1 onSelect;
    public final int changedBits;


    public AldeDexMenuRow(NativeEditMenuItemModel ratioState, int index, String label, boolean selected, String tag, Function1 onSelect, int changedBits) {
        this.ratioState = ratioState;
        this.index = index;
        this.label = label;
        this.selected = selected;
        this.tag = tag;
        this.onSelect = onSelect;
        this.changedBits = changedBits;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        AldeDexMenuKt.AldeDexMenuItem(this.ratioState, this.index, this.label, this.selected, this.tag, this.onSelect, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
