/*
 * Function0 callback that clears the Lora groups of the view model it was built with and returns
 * Unit.
 */
package app.album.ui;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumLoadCallback implements Function0 {
    public final AlbumViewModel viewModel;

    public AlbumLoadCallback(AlbumViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        viewModel.clearLoraGroups();
        return Unit.INSTANCE;
    }
}
