/*
 * Toggles selection of the captured photo on the view model. The toggle used depends on the
 * configured bottom selection mode: LivePhoto mode calls toggleLoraPhotoSelection and every other
 * mode calls togglePhotoSelection.
 */
package com.renvozo.picchi.business.album.view.preview;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import model.BottomSelectionMode;
import model.PhotoItem;

public final class PreviewSelectAction implements Function0 {
    public final AlbumViewModel viewModel;
    public final PhotoItem photo;

    public PreviewSelectAction(PhotoItem photoItem, AlbumViewModel albumViewModel) {
        this.viewModel = albumViewModel;
        this.photo = photoItem;
    }

    @Override
    public final Object invoke() {
        AlbumViewModel albumViewModel = this.viewModel;
        PhotoItem photoItem = this.photo;
        // A null photo changes no selection; the getClass call still touches the view model.
        if (photoItem == null) {
            albumViewModel.getClass();
        } else if (albumViewModel.getConfig().selectionMode instanceof BottomSelectionMode.LivePhoto) {
            albumViewModel.toggleLoraPhotoSelection(photoItem);
        } else {
            albumViewModel.togglePhotoSelection(photoItem);
        }
        return Unit.INSTANCE;
    }
}
