/*
 * Restart callback for BottomSelectionBar: it keeps the view model and UI state of one call and
 * replays that call against the Composer it is invoked with.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import albummodel.AlbumUiState;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BottomSelectionBarRecomposer implements Function2 {

    public final AlbumViewModel viewModel;

    public final AlbumUiState uiState;

    public final int changed;

    public BottomSelectionBarRecomposer(AlbumViewModel albumViewModel, AlbumUiState albumUiState, int changed) {
        this.viewModel = albumViewModel;
        this.uiState = albumUiState;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The restart's own Integer argument is ignored; the mask comes from the captured changed
        // with bit 0 set, for example 2 becomes 3, then updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        BottomSelectionBarKt.BottomSelectionBar(this.viewModel, this.uiState, (Composer) obj, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
