/*
 * Keeps the inputs for one AlbumItemComposables.BoxSelectItem call: scope, photo item, index,
 * enabled flag, view model, padding and the whole AlbumUiState. Invoking it with a Composer calls
 * BoxSelectItem with those values and returns Unit. The constructor takes the view model before
 * padding and the ui state, and BoxSelectItem receives them in that same order.
 */
package album.photogrid;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumBoxSelectLambda implements Function2 {
    public final BoxScope boxScope;
    public final int changedFlags;
    public final boolean enabled;
    public final int index;
    public final albummodel.PhotoItem item;
    public final float padding;
    public final albummodel.AlbumUiState uiState;
    public final AlbumViewModel viewModel;

    public AlbumBoxSelectLambda(BoxScope scope, albummodel.PhotoItem item, int index, boolean enabled, AlbumViewModel viewModel, float padding, albummodel.AlbumUiState uiState, int i) {
        this.boxScope = scope;
        this.item = item;
        this.index = index;
        this.enabled = enabled;
        this.viewModel = viewModel;
        this.padding = padding;
        this.uiState = uiState;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        Composer composer2 = (Composer) composer;
        ((Integer) i).intValue();
        // The stored flags are ORed with 1 and then passed through
        // RecomposeScopeImplKt.updateChangedFlags before the call; a stored 4 goes in as 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AlbumItemComposables.BoxSelectItem(this.boxScope, this.item, this.index, this.enabled, this.viewModel, this.padding, this.uiState, composer2, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
