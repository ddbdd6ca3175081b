/*
 * Copies the requested target size into the use case.
 */
package com.renvozo.picchi.business.aldedex.usecase

/**
 * 单步图片准备：同步目标尺寸。
 */
internal class SetStepImageBlock(
    private val width: Int?,
    private val height: Int?,
    private val useCase: AldeDexRenderUseCase,
) {
    suspend operator fun invoke() {
        // A null dimension leaves the existing value unchanged, so width and height can each be
        // updated independently.
        width?.let { useCase.targetWidth = it }
        height?.let { useCase.targetHeight = it }
    }
}
