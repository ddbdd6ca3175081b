package com.renvozo.picchi.business.album.view.preview

import app.album.mode.MediaItem2
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

internal class PhotoSelectionAction(
    private val viewModel: AlbumViewModel,
    private val photo: MediaItem2
) : () -> Unit {
    override fun invoke() {
        // Acts only in live-photo mode and only for the photo currently shown.
        if (viewModel.isLivePhotoMode() && viewModel.currentPhoto?.id == photo.id) {
            viewModel.getLivePhotoUseCase().removeVisualSelection(photo)
        }
    }
}
