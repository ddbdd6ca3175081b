/*
 * Holds a view model, the album ui state and changed flags, and calls
 * AlbumStateComposables.AlbumStateSection with them each time it is invoked with a Composer,
 * returning Unit. Because the state is captured once, later changes to the view model's state
 * don't reach this instance's uiState field.
 */
package album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumStateLambda implements Function2 {
    public final int changedFlags;
    public final albummodel.AlbumUiState uiState;
    public final AlbumViewModel viewModel;

    public AlbumStateLambda(AlbumViewModel viewModel, albummodel.AlbumUiState uiState, int i) {
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        Composer composer2 = (Composer) composer;
        ((Integer) i).intValue();
        // Bit 0 is set before updateChangedFlags; a stored 2 goes in as 3.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AlbumStateComposables.AlbumStateSection(this.viewModel, this.uiState, composer2, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
