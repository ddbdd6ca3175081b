/*
 * No-argument callback that passes its captured item to the view model's
 * toggleVisualConstrainedSelection on every invocation; AlbumItemOpenAction makes exactly the same
 * call.
 */
package app.album.photogrid;

import app.album.mode.MediaItem;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumItemDismissAction implements Function0<Unit> {

    public final AlbumViewModel viewModel;
    public final MediaItem item;

    public AlbumItemDismissAction(AlbumViewModel viewModel, MediaItem item) {
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public final Unit invoke() {
        viewModel.toggleVisualConstrainedSelection(item);
        return Unit.INSTANCE;
    }
}
