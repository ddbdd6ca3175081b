/*
 * Turns an initialization failure into an error result for the given callback. It reports the
 * original source bitmap under localId with RenderState.Error, code Other, and a message that
 * embeds the throwable's message, which reads null when that message is absent.
 */
package com.renvozo.picchi.foundation.layerflow

import android.graphics.Bitmap
import com.renvozo.picchi.foundation.debug.dokit.RunSingleEffectResultHandler
import com.renvozo.picchi.foundation.layerflow.model.NativeRenderErrorCode
import app.resource.RenderState

internal class NativeRenderInitErrorHandler(
    private val block: RunSingleEffectResultHandler,
    private val sourceBitmap: Bitmap,
    private val localId: String
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val errorMsg = "NativeRender initialization failed: ${error.message}"
        block.invoke(
            sourceBitmap,
            localId,
            RenderState.Error(
                message = errorMsg,
                code = NativeRenderErrorCode.Other
            )
        )
    }

}
