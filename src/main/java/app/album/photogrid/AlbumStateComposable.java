/*
 * Restartable Compose body for PhotoListArea that keeps the view model, UI state and changed mask
 * and replays the call when Compose recomposes that scope; unlike the other grid wrappers it
 * captures no modifier.
 */
package app.album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.album.mode.AlbumUIState;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumStateComposable implements Function2<Composer, Integer, Unit> {

    public final AlbumViewModel viewModel;
    public final AlbumUIState uiState;
    public final int changedFlags;

    public AlbumStateComposable(AlbumViewModel viewModel, AlbumUIState uiState, int changedFlags) {
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Unit invoke(Composer composer, Integer unused) {
        // The lowest mask bit is set so that the replay is forced.
        PhotoListAreaKtKt.PhotoListArea(viewModel, uiState, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
