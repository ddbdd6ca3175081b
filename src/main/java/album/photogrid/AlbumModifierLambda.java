/*
 * Keeps the view model, ui state, Modifier and changed flags for one
 * AlbumModifierComposables.AlbumModifierSection call. Invoking it with a Composer calls that
 * section again with the same values and returns Unit. A changed ui state needs a new instance,
 * because every field is final.
 */
package album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumModifierLambda implements Function2 {
    public final int changedFlags;
    public final Modifier modifier;
    public final albummodel.AlbumUiState uiState;
    public final AlbumViewModel viewModel;

    public AlbumModifierLambda(AlbumViewModel viewModel, albummodel.AlbumUiState uiState, Modifier modifier, int i) {
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        Composer composer2 = (Composer) composer;
        ((Integer) i).intValue();
        // The stored flags get bit 0 set before updateChangedFlags; a stored 4 goes in as 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AlbumModifierComposables.AlbumModifierSection(this.viewModel, this.uiState, this.modifier, composer2, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
