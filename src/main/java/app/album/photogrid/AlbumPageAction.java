/*
 * A no-argument callback bound to one grid position; calling it asks the view model to open the
 * preview for that position.
 */
package app.album.photogrid;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumPageAction implements Function0 {
    public final AlbumViewModel viewModel;
    public final int position;

    public AlbumPageAction(AlbumViewModel viewModel, int position) {
        this.viewModel = viewModel;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        int position = this.position;
        // The index stored at construction is passed unchanged; nothing here checks its range.
        viewModel.navigateToPreview(position, false);
        return Unit.INSTANCE;
    }
}
