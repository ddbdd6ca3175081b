/*
 * Captures the inputs of one AlbumItemComposables.GridItem call: photo item, index, ui state, view
 * model, modifier, enabled flag and two flag words. Invoking it with a Composer calls GridItem
 * with those values and returns Unit.
 */
package album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumGridLambda implements Function2 {
    public final int changedFlags;
    /**
     * Passed to GridItem as its last argument, exactly as stored.
     */
    public final int extraFlags;
    public final int index;
    public final albummodel.PhotoItem item;
    public final Modifier modifier;
    public final albummodel.AlbumUiState uiState;
    public final AlbumViewModel viewModel;
    public final boolean enabled;

    public AlbumGridLambda(albummodel.PhotoItem item, int index, albummodel.AlbumUiState uiState, AlbumViewModel viewModel, Modifier modifier, boolean enabled, int i, int extraFlags) {
        this.item = item;
        this.index = index;
        this.uiState = uiState;
        this.viewModel = viewModel;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changedFlags = i;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        Composer composer2 = (Composer) composer;
        ((Integer) i).intValue();
        // Only changedFlags gets bit 0 set and goes through updateChangedFlags; extraFlags stays
        // as given. For example, changedFlags 8 goes in as 9.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AlbumItemComposables.GridItem(this.item, this.index, this.uiState, this.viewModel, this.modifier, this.enabled, composer2, updateChangedFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}
