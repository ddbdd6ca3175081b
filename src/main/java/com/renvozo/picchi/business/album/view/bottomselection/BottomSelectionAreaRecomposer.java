/*
 * Restart callback for BottomSelectionArea: it stores the modifier, view model, UI state snapshot
 * and config of one call and replays that call with a fresh Composer when invoked.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import albummodel.AlbumConfig;
import albummodel.AlbumUiState;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BottomSelectionAreaRecomposer implements Function2 {

    public final Modifier modifier;

    public final AlbumViewModel viewModel;

    /**
     * A fixed AlbumUiState object, so a replay receives the state captured here rather than
     * reading a newer one.
     */
    public final AlbumUiState uiState;

    public final AlbumConfig albumConfig;

    public final int changed;

    public BottomSelectionAreaRecomposer(Modifier modifier, AlbumViewModel albumViewModel, AlbumUiState albumUiState, AlbumConfig albumConfig, int changed) {
        this.modifier = modifier;
        this.viewModel = albumViewModel;
        this.uiState = albumUiState;
        this.albumConfig = albumConfig;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The lowest bit of changed is set before updateChangedFlags adjusts it; for example a
        // captured 6 becomes 7 first.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        BottomSelectionAreaKt.BottomSelectionArea(this.modifier, this.viewModel, this.uiState, this.albumConfig, (Composer) obj, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
