/*
 * Captures one aldeDexLabel call, holding its view model, visibility flag and label, and on invoke
 * repeats it with the supplied composer. The change int given to invoke is discarded. The captured
 * changedBits, with bit 0 set and passed through updateChangedFlags, is sent instead.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for aldeDexLabel. The label string is passed through exactly as captured.
 */
public final class AldeDexLabelRenderer implements Function2 {
    public final AldeDexRootVM viewModel;
    /**
     * RootMenuArea passes its isLocked value into this same parameter of aldeDexLabel.
     */
    public final boolean visible;
    public final String label;
    public final int changedBits;


    public AldeDexLabelRenderer(AldeDexRootVM viewModel, boolean visible, String label, int changedBits) {
        this.viewModel = viewModel;
        this.visible = visible;
        this.label = label;
        this.changedBits = changedBits;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        AldeDexContentViewKt.aldeDexLabel(this.viewModel, this.visible, this.label, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
