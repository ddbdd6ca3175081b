/*
 * Replays BottomSelectionBarKt.BottomSelectionBar with the captured view model and UI state, so
 * Compose can restart that call with a Composer it supplies.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.album.mode.AlbumUIState;

/**
 * Recomposition entry for {@link BottomSelectionBarKt#BottomSelectionBar}.
 */
public final class BottomSelectionBarSecondary implements Function2 {
    public final AlbumViewModel viewModel;
    public final AlbumUIState selection;
    /**
     * Flags from the original call, reused unchanged on every restart.
     */
    public final int changed;

    public BottomSelectionBarSecondary(AlbumViewModel viewModel, AlbumUIState selection, int changed) {
        this.viewModel = viewModel;
        this.selection = selection;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // The composable receives the same view model and state snapshot on each restart.
        BottomSelectionBarKt.BottomSelectionBar(viewModel, selection, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
