/*
 * Feeds each live photo entry from the use case into a LivePhotoListCollector, which writes it
 * into the UI state.
 */
package com.renvozo.picchi.business.album.viewmodel

class LivePhotoListCollection(private val viewModel: AlbumViewModel) {

    suspend operator fun invoke() {
        viewModel.getLivePhotoUseCase().livePhotoEntries.collect(
            collector = LivePhotoListCollector(
                viewModel = viewModel,
            )
        )
    }
}
