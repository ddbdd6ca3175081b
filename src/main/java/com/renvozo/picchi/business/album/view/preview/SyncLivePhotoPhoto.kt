/*
 * Sets the current photo on the view model only while live photo mode is on; otherwise it does
 * nothing.
 */
package com.renvozo.picchi.business.album.view.preview

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import app.album.mode.MediaItem

internal fun syncLivePhotoPhoto(
    viewModel: AlbumViewModel,
    currentPhoto: MediaItem?,
) {
    if (viewModel.uiState.value.isLivePhotoMode) {
        viewModel.setCurrentPhoto(currentPhoto)
    }
}
