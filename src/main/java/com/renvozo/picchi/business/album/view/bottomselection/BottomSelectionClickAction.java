/*
 * Click action bound to one album view model; each invoke calls checkCloudUploadConfirmed on it
 * and returns Unit, whatever that call decides.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BottomSelectionClickAction implements Function0 {

    public final AlbumViewModel viewModel;

    public BottomSelectionClickAction(AlbumViewModel albumViewModel) {
        this.viewModel = albumViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.viewModel.checkCloudUploadConfirmed();
        return Unit.INSTANCE;
    }
}
