/*
 * Calls checkCloudUploadConfirmed on the captured view model, then clears the live photo unless
 * the configuration says to keep it.
 */
package com.renvozo.picchi.business.album.view.preview;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefreshPreviewAction implements Function0 {
    public final AlbumViewModel viewModel;

    public RefreshPreviewAction(AlbumViewModel albumViewModel) {
        this.viewModel = albumViewModel;
    }

    @Override
    public final Object invoke() {
        AlbumViewModel albumViewModel = this.viewModel;
        albumViewModel.checkCloudUploadConfirmed();
        // keepLivePhoto true leaves the live photo in place.
        if (!albumViewModel.getConfig().keepLivePhoto) {
            albumViewModel.clearLivePhoto();
        }
        return Unit.INSTANCE;
    }
}
