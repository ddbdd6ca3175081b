/*
 * A no-argument callback bound to one media item; calling it sends that item to the view model's
 * selection toggle.
 */
package app.album.photogrid;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import app.album.mode.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumSelectAction implements Function0 {
    public final AlbumViewModel viewModel;
    public final MediaItem item;

    public AlbumSelectAction(AlbumViewModel viewModel, MediaItem item) {
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // The same stored item is passed on every call, so one instance always targets one item.
        viewModel.toggleLoraPhotoSelection(item);
        return Unit.INSTANCE;
    }
}
