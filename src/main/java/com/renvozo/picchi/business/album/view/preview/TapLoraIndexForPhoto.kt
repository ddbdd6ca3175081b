/*
 * Looks up which lora slot the photo occupies among the selected groups and taps that slot.
 */
package com.renvozo.picchi.business.album.view.preview

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import app.album.mode.MediaItem
import com.renvozo.picchi.business.album.usecase.AlbumLoraUseCase

internal fun tapLoraIndexForPhoto(photo: MediaItem?, viewModel: AlbumViewModel) {
    if (photo == null) return
    // A null photo, null selected groups or no matching slot each end without a tap.
    val selectedGroups = viewModel.uiState.value.selectedGroups ?: return
    val loraIndex = AlbumLoraUseCase.findPhotoIndex(photo, selectedGroups)
    if (loraIndex != null) {
        viewModel.onLoraSlotTap(loraIndex)
    }
}
