package album.photogrid;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * On each invocation, calls navigateToPreview with the index captured at construction and a
 * constant false, then returns Unit.
 */
public final class AlbumRefreshAction3 implements Function0 {
    public final int index;

    public final AlbumViewModel viewModel;

    public AlbumRefreshAction3(AlbumViewModel viewModel, int i) {
        this.viewModel = viewModel;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        this.viewModel.navigateToPreview(this.index, false);
        return Unit.INSTANCE;
    }
}
