/*
 * Waits for taps on the preview and, on a double tap, resets the shared scale to 1 and the offset
 * to zero.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class PreviewTapHandler(
    val scaleState: MutableFloatState,
    val tapOffsetState: MutableState<Offset>
) : PointerInputEventHandler {
    /**
     * Only onDoubleTap is set, so single taps and long presses leave both states unchanged.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onDoubleTap = {
                // 双击还原缩放与位移
                scaleState.floatValue = 1f
                tapOffsetState.value = Offset.Zero
            }
        )
    }
}
