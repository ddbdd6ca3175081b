/*
 * On invoke, repeats one AldeDexContentViewKt.aldeDexTopBar call with the composer it is handed.
 * The change int passed in is unboxed and thrown away. Only the captured changedBits, with bit 0
 * set and run through updateChangedFlags, reaches the call.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for aldeDexTopBar. It replays the view model, the back and close callbacks,
 * and the modifier.
 */
public final class AldeDexTopBarHost implements Function2 {
    public final AldeDexRootVM viewModel;
    /**
     * Both callbacks are replayed as the instances captured, so a newer back or close handler from
     * the caller is not seen on restart.
     */
    public final Function0 onBack;
    public final Function0 onClose;
    public final Modifier modifier;
    public final int changedBits;


    public AldeDexTopBarHost(AldeDexRootVM viewModel, Function0 onBack, Function0 onClose, Modifier modifier, int changedBits) {
        this.viewModel = viewModel;
        this.onBack = onBack;
        this.onClose = onClose;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        AldeDexContentViewKt.aldeDexTopBar(this.viewModel, this.onBack, this.onClose, this.modifier, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
