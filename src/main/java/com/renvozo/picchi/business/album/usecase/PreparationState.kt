/*
 * Failure outcome of selection preparation, tying a failure reason to its source id.
 */
package com.renvozo.picchi.business.album.usecase

/**
 * 选择预处理失败结果
 */
sealed interface PreparationState {
    data class SelectionPreparationFailed(
        val sourceId: String,
        val reason: AlbumLivePhotoUseCase.FailureReason,
    ) : PreparationState
}
