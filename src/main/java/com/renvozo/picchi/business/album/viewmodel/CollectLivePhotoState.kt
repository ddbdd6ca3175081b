/*
 * Suspends while feeding sortHelp scan states into a LivePhotoStateCollector for this view model.
 */
package com.renvozo.picchi.business.album.viewmodel

@JvmSynthetic
internal suspend fun AlbumViewModel.collectLivePhotoState() {
    getLivePhotoUseCase().sortHelp.collect(LivePhotoStateCollector(this))
}
