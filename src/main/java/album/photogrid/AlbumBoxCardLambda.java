/*
 * Captures the arguments of one AlbumItemComposables.BoxCard call: the BoxScope, photo item,
 * index, view model, padding and the caller's changed flags. Invoking it with a Composer replays
 * BoxCard with exactly those values and returns Unit, so the same card can be drawn again from the
 * stored state.
 */
package album.photogrid;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumBoxCardLambda implements Function2 {
    public final BoxScope boxScope;
    public final int changedFlags;
    public final int index;
    public final albummodel.PhotoItem item;
    public final float padding;
    public final AlbumViewModel viewModel;

    public AlbumBoxCardLambda(BoxScope scope, albummodel.PhotoItem item, int index, AlbumViewModel viewModel, float padding, int i) {
        this.boxScope = scope;
        this.item = item;
        this.index = index;
        this.viewModel = viewModel;
        this.padding = padding;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        Composer composer2 = (Composer) composer;
        ((Integer) i).intValue();
        // Bit 0 is forced on before RecomposeScopeImplKt.updateChangedFlags adjusts the stored
        // flags; for example a stored 6 goes in as 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AlbumItemComposables.BoxCard(this.boxScope, this.item, this.index, this.viewModel, this.padding, composer2, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
