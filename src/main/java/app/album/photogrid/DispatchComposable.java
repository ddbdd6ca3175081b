/*
 * Restartable Compose body that serves two unrelated composables, chosen by kind: kind 0 replays
 * LivePhotoGrid with a view model and UI state, and every other kind replays CreatorDnaProfileCard
 * with a display model and a one-argument callback. The owner and state fields hold whichever pair
 * the kind needs.
 */
package app.album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.album.mode.AlbumUIState;
import app.home.state.CreatorDnaModels.HomeCreatorDnaDisplay;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;
import com.renvozo.picchi.business.home.views.CreatorDnaProfileComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DispatchComposable implements Function2<Composer, Integer, Unit> {

    public final int kind;
    public final Object owner;
    public final Object state;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * kind comes last here though it is the first field, and the objects passed as owner and state
     * must match it or invoke fails with ClassCastException.
     */
    public DispatchComposable(Object owner, Object state, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Unit invoke(Composer composer, Integer unused) {
        switch (kind) {
            case 0: {
                AlbumViewModel viewModel = (AlbumViewModel) owner;
                AlbumUIState uiState = (AlbumUIState) state;
                // Same call that AlbumListComposable makes.
                LivePhotoGridKt.LivePhotoGrid(viewModel, uiState, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            }
            default: {
                HomeCreatorDnaDisplay display = (HomeCreatorDnaDisplay) owner;
                // In this branch the state field holds the callback.
                Function1 callback = (Function1) state;
                CreatorDnaProfileComposables.CreatorDnaProfileCard(display, callback, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
