/*
 * Restartable Compose body that holds the view model, UI state, modifier and changed mask of one
 * PhotoGrid call, so Compose can run that call again with the same arguments.
 */
package app.album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.album.mode.AlbumUIState;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumContentComposable implements Function2<Composer, Integer, Unit> {

    public final AlbumViewModel viewModel;
    public final AlbumUIState uiState;
    public final Modifier modifier;
    public final int changedFlags;

    public AlbumContentComposable(AlbumViewModel viewModel, AlbumUIState uiState, Modifier modifier, int changedFlags) {
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Unit invoke(Composer composer, Integer unused) {
        // ORing 1 into the mask sets its lowest bit, which Compose treats as a forced call, so the
        // body is not skipped.
        PhotoGridKtKt.PhotoGrid(viewModel, uiState, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
