/*
 * Restarts AdjustArea with the view model and edge-to-edge flag captured at construction whenever
 * Compose recomposes its scope, refreshing only the changed flags.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AldeDexRootComposable implements Function2 {
    public final AldeDexRootVM viewModel;
    public final boolean isEdgeToEdgeContent;
    public final int changedFlags;

    public AldeDexRootComposable(
            AldeDexRootVM viewModel,
            boolean isEdgeToEdgeContent,
            int changedFlags) {
        this.viewModel = viewModel;
        this.isEdgeToEdgeContent = isEdgeToEdgeContent;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        int idx = ((Number) object1).intValue();
        // Setting bit 0 forces the restarted AdjustArea to run rather than skip.
        // updateChangedFlags then adapts the saved flags for the new call.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AldeDexContentViewKtKt.AdjustArea(this.viewModel, this.isEdgeToEdgeContent, composer, changed);
        return Unit.INSTANCE;
    }
}
