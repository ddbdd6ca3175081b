package album.photogrid;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * On each invocation, calls navigateToPreview on the stored view model with the stored index and a
 * fixed false as the second argument, then returns Unit.
 */
public final class AlbumRefreshAction implements Function0 {
    public final int index;

    public final AlbumViewModel viewModel;

    public AlbumRefreshAction(AlbumViewModel viewModel, int i) {
        this.viewModel = viewModel;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        this.viewModel.navigateToPreview(this.index, false);
        return Unit.INSTANCE;
    }
}
