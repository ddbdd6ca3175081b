package album.photogrid;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * On each invocation, asks the stored view model to navigateToPreview at the captured index,
 * always passing false as the second argument, and returns Unit.
 */
public final class AlbumRefreshAction2 implements Function0 {
    public final int index;

    public final AlbumViewModel viewModel;

    public AlbumRefreshAction2(AlbumViewModel viewModel, int i) {
        this.viewModel = viewModel;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        this.viewModel.navigateToPreview(this.index, false);
        return Unit.INSTANCE;
    }
}
