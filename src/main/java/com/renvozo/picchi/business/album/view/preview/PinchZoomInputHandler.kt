/*
 * Pointer-input handler that runs the pinch-zoom loop in one pointer event scope, writing the
 * shared box size, scale and offset states.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

//多点触摸，捏合、平移
class PinchZoomInputHandler(
    private val boxSize: MutableState<IntSize>,
    private val scale: MutableFloatState,
    private val offset: MutableState<Offset>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope { //屏幕触摸事件监听，这里监听多点触摸
            // Never returns normally; the loop ends only when the scope is cancelled.
            pinchZoom(boxSize, scale, offset)
        }
    }
}
