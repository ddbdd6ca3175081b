/*
 * Stores every argument of an AlbumItemComposables.BoxItem call, including the selection flag and
 * the nullable selectedIndex. When invoked with a Composer, it calls BoxItem again with the stored
 * values in the order BoxItem expects and returns Unit. No field can change after construction, so
 * each invocation draws from the same snapshot of item, index and selection.
 */
package album.photogrid;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumBoxItemLambda implements Function2 {
    public final BoxScope boxScope;
    public final int changedFlags;
    public final int index;
    public final albummodel.PhotoItem item;
    public final float padding;
    /**
     * May be null; it reaches BoxItem unchanged, with no default put in its place.
     */
    public final Integer selectedIndex;
    public final boolean selected;
    public final AlbumViewModel viewModel;

    public AlbumBoxItemLambda(BoxScope scope, albummodel.PhotoItem item, int index, boolean selected, Integer selectedIndex, AlbumViewModel vm, float padding, int i) {
        this.boxScope = scope;
        this.item = item;
        this.index = index;
        this.selected = selected;
        this.selectedIndex = selectedIndex;
        this.viewModel = vm;
        this.padding = padding;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        Composer composer2 = (Composer) composer;
        ((Integer) i).intValue();
        // The stored flags get bit 0 set, then go through RecomposeScopeImplKt.updateChangedFlags;
        // a stored 0 goes in as 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AlbumItemComposables.BoxItem(this.boxScope, this.item, this.index, this.selected, this.selectedIndex, this.viewModel, this.padding, composer2, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
