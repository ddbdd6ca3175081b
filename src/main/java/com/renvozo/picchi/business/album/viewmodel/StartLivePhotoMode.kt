/*
 * Starts the use case's scan through initScan and suspends until it returns.
 */
package com.renvozo.picchi.business.album.viewmodel

/**
 * 启动 Live Photo
 */
@JvmSynthetic
internal suspend fun AlbumViewModel.initLivePhotoScan() {
    getLivePhotoUseCase().initScan()
}
