/*
 * Action that opens the album preview at a fixed index, passing true as navigateToPreview's second
 * argument on every invoke.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectItemAction implements Function0 {

    public final AlbumViewModel viewModel;

    public final int index;

    public SelectItemAction(AlbumViewModel albumViewModel, int index) {
        this.viewModel = albumViewModel;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The index is bound when the action is built, so each invoke targets the same index.
        this.viewModel.navigateToPreview(this.index, true);
        return Unit.INSTANCE;
    }
}
