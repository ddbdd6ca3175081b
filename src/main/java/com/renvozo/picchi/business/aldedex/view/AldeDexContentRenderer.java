package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for aldeDexContent. It replays the call with the view model, flag and change
 * bits captured when the instance was made.
 */
public final class AldeDexContentRenderer implements Function2 {
    public final AldeDexRootVM viewModel;
    public final boolean enabled;
    public final int changedBits;


    public AldeDexContentRenderer(AldeDexRootVM viewModel, boolean enabled, int changedBits) {
        this.viewModel = viewModel;
        this.enabled = enabled;
        this.changedBits = changedBits;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The incoming change value is ignored. Bit 0 is set on the captured flags, which forces
        // the replayed call to run instead of skipping.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        AldeDexContentViewKt.aldeDexContent(this.viewModel, this.enabled, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
