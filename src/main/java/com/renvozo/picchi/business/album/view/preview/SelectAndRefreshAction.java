/*
 * Toggles selection of the captured photo when there is one, then runs the cloud upload check and
 * clears the live photo. Unlike the refresh action, it does not consult keepLivePhoto.
 */
package com.renvozo.picchi.business.album.view.preview;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import model.PhotoItem;

public final class SelectAndRefreshAction implements Function0 {
    public final PhotoItem photo;
    public final AlbumViewModel viewModel;

    public SelectAndRefreshAction(PhotoItem photoItem, AlbumViewModel albumViewModel) {
        this.photo = photoItem;
        this.viewModel = albumViewModel;
    }

    @Override
    public final Object invoke() {
        PhotoItem photoItem = this.photo;
        AlbumViewModel albumViewModel = this.viewModel;
        // A null photo only skips the toggle; the check and the clear below still run.
        if (photoItem != null) {
            albumViewModel.togglePhotoSelection(photoItem);
        }
        albumViewModel.checkCloudUploadConfirmed();
        albumViewModel.clearLivePhoto();
        return Unit.INSTANCE;
    }
}
