/*
 * Stores a view model, the album UI state, a Modifier and changed flags, then replays
 * AlbumModifierComposables.AlbumModifierSection with them when invoked with a Composer, returning
 * Unit. All four values are final, so each invocation draws the section from the same captured
 * state.
 */
package album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumModifierContent implements Function2 {
    public final int changedFlags;
    public final Modifier modifier;
    public final albummodel.AlbumUiState uiState;
    public final AlbumViewModel viewModel;

    public AlbumModifierContent(AlbumViewModel viewModel, albummodel.AlbumUiState uiState, Modifier modifier, int i) {
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        Composer composer2 = (Composer) composer;
        ((Integer) i).intValue();
        // The flags are ORed with 1 and passed through RecomposeScopeImplKt.updateChangedFlags; a
        // stored 6 goes in as 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AlbumModifierComposables.AlbumModifierSection(this.viewModel, this.uiState, this.modifier, composer2, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
