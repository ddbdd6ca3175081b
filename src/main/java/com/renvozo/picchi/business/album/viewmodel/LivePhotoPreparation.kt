/*
 * Starts live photo preparation through the use case, suspending until prepare returns.
 */
package com.renvozo.picchi.business.album.viewmodel

class LivePhotoPreparation(private val viewModel: AlbumViewModel){
    suspend operator fun invoke() {
        viewModel.getLivePhotoUseCase().prepare()
    }
}
