/*
 * Suspends while feeding statusFilter values into a LivePhotoFailureCollector for this view model.
 */
package com.renvozo.picchi.business.album.viewmodel

@JvmSynthetic
internal suspend fun AlbumViewModel.collectLivePhotoFailure() {
    getLivePhotoUseCase().statusFilter.collect(LivePhotoFailureCollector(this))
}
