/*
 * Replays BottomSelectionAreaKt.BottomSelectionArea with the modifier, view model, UI state and
 * page parameters captured at construction, so Compose can restart that call. The uiState field is
 * a fixed snapshot, so a restart draws that snapshot and not any newer state.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.album.mode.AlbumPageParams;
import app.album.mode.AlbumUIState;

/**
 * Recomposition entry for {@link BottomSelectionAreaKt#bottomSelectionArea}.
 */
public final class BottomSelectionAreaContent implements Function2 {
    public final Modifier modifier;
    public final AlbumViewModel viewModel;
    public final AlbumUIState uiState;
    public final AlbumPageParams albumState;
    /**
     * Flags from the original call. There is no defaults mask here, unlike the page and title-bar
     * entries.
     */
    public final int changed;

    public BottomSelectionAreaContent(Modifier modifier, AlbumViewModel viewModel, AlbumUIState uiState, AlbumPageParams albumState, int changed) {
        this.modifier = modifier;
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.albumState = albumState;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Each restart sends the captured flags with the low bit set.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        BottomSelectionAreaKt.BottomSelectionArea(modifier, viewModel, uiState, albumState, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
