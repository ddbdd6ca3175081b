/*
 * No-argument callback that stores a view model and a position and, when invoked, calls
 * navigateToPreview with that position and false, the same effect as AlbumIndexAction.
 */
package app.album.photogrid;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumPositionAction implements Function0<Unit> {

    public final AlbumViewModel viewModel;
    public final int position;

    public AlbumPositionAction(AlbumViewModel viewModel, int position) {
        this.viewModel = viewModel;
        this.position = position;
    }

    @Override
    public final Unit invoke() {
        viewModel.navigateToPreview(position, false);
        return Unit.INSTANCE;
    }
}
