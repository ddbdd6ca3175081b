/*
 * Routes a slim-face sub-type choice to the handler that was active when the choice was made.
 */
package com.renvozo.picchi.business.aldedex.usecase

import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.business.aldedex.usecase.handler.AldeDexHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.SlimFaceHandler

/**
 * 当前 Handler 未切换时应用瘦脸子类型。
 */
internal class SelectSubTypeBlock(
    private val useCase: AldeDexRenderUseCase,
    private val handler: AldeDexHandler,
    private val subType: EditMenuType.SlimFaceSubType,
) {
    suspend operator fun invoke() {
        val currentHandlerState = useCase.currentHandler
        // Uses an identity check, so if the user switched handlers after this block was built, the
        // sub type is silently dropped.
        if (currentHandlerState !== handler) {
            return
        }
        // Requires the handler to be a SlimFaceHandler, or the cast throws.
        val sliderHandler = handler as SlimFaceHandler
        sliderHandler.applySubType(subType)
    }
}
