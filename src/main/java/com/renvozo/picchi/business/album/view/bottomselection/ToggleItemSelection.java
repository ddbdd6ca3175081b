/*
 * Calls navigateToPreview on the view model with the captured index and true, returning Unit.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleItemSelection implements Function0 {
    public final AlbumViewModel viewModel;
    public final int index;

    public ToggleItemSelection(AlbumViewModel viewModel, int index) {
        this.viewModel = viewModel;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        // The flag is always true here, and the index is not range-checked before the call.
        viewModel.navigateToPreview(index, true);
        return Unit.INSTANCE;
    }
}
