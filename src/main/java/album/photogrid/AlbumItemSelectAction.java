/*
 * On each invocation, passes the PhotoItem captured at construction to the view model's
 * toggleLoraPhotoSelection and returns Unit.
 */
package album.photogrid;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumItemSelectAction implements Function0 {
    public final albummodel.PhotoItem item;
    public final AlbumViewModel viewModel;

    /**
     * Takes the item first, then the view model.
     */
    public AlbumItemSelectAction(albummodel.PhotoItem item, AlbumViewModel viewModel) {
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        this.viewModel.toggleLoraPhotoSelection(this.item);
        return Unit.INSTANCE;
    }
}
