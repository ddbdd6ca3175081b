/*
 * Gives a newly created manager the use case's target image as its source image.
 */
package com.renvozo.picchi.business.aldedex.usecase

import com.renvozo.mtimagekit.MTIKManager

/**
 * 为新建的管理器设置原图。
 */
internal class SetupManagerBlock(
    private val createdManager: MTIKManager,
    private val useCase: AldeDexRenderUseCase,
) {
    suspend operator fun invoke() {
        // The path is read at call time, so targetImagePath must already be set.
        createdManager.setSrcImage(useCase.targetImagePath, true)
    }
}
