/*
 * Re-invokes CropArea with a stored view model and expanded flag when the scope restarts. The
 * boxed changed argument is unboxed and ignored, and only the stored mask is used.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RootViewModelFunction implements Function2 {
    public final AldeDexRootVM rootViewModel;
    public final boolean expanded;
    /**
     * Mask of the original CropArea call. Bit 0 is forced on at replay.
     */
    public final int flags;

    public RootViewModelFunction(AldeDexRootVM rootViewModel, boolean expanded, int flags) {
        this.rootViewModel = rootViewModel;
        this.expanded = expanded;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // A stored flags of 0 goes out as updateChangedFlags(1), which makes CropArea run its body
        // again.
        AldeDexContentViewKtKt.CropArea(this.rootViewModel, this.expanded, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
