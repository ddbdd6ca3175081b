/*
 * Collects the use case's preparation states, handing each one to a LivePhotoFailureCollector for
 * as long as collection runs.
 */
package com.renvozo.picchi.business.album.viewmodel

class LivePhotoFailureCollection(private val viewModel: AlbumViewModel) {

    suspend operator fun invoke() {
        viewModel.getLivePhotoUseCase().preparationStates.collect(
            collector = LivePhotoFailureCollector(
                viewModel = viewModel,
            )
        )
    }
}
