package app.album.photogrid;

import app.album.mode.MediaItem2;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumItemOpenAction implements Function0<Unit> {

    public final AlbumViewModel viewModel;
    public final MediaItem2 item;

    public AlbumItemOpenAction(AlbumViewModel viewModel, MediaItem2 item) {
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public final Unit invoke() {
        viewModel.toggleVisualConstrainedSelection(item);
        return Unit.INSTANCE;
    }
}
