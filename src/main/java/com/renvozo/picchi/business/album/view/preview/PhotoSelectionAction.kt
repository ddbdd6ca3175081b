package com.renvozo.picchi.business.album.view.preview

import app.album.mode.MediaItem
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

internal class PhotoSelectionAction(
    private val viewModel: AlbumViewModel,
    private val photo: MediaItem
) : () -> Unit {
    override fun invoke() {
        // Retry of a failed live photo preview. Acts only in live-photo mode and only for the photo currently shown.
        if (viewModel.uiState.value.isLivePhotoMode && viewModel.currentPhoto?.id == photo.id) {
            // Prepares the failed preview of this photo again.
            viewModel.livePhotoUseCase.onPreviewSelected(photo)
        }
    }
}
