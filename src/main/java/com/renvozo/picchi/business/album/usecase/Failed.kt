package com.renvozo.picchi.business.album.usecase

/**
 * 失败预览状态
 */
data class Failed(val reason: AlbumLivePhotoUseCase.FailureReason)
