/*
 * Reads pointer events in an endless loop, turning each pinch and drag into a scale kept within
 * 1..5 and an offset clamped so the scaled content cannot pan past its box. Events are consumed
 * only when this gesture uses them, so at scale 1 a plain drag passes through to other handlers.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.unit.IntSize
import kotlin.math.abs

suspend fun AwaitPointerEventScope.pinchZoom(
    boxSize: MutableState<IntSize>,
    scale: MutableFloatState,
    offset: MutableState<Offset>
) {
    while (true) {
        val event = awaitPointerEvent()
        val zoom = event.calculateZoom()
        val pan = event.calculatePan()

        // Example: scale 4 with a zoom factor of 1.5 gives 6, which is clamped to 5.
        val newScale = (scale.floatValue * zoom).coerceIn(1f, 5f)

        // Unzoomed and not zooming in: a pinch-in is consumed but leaves the scale at 1, and drags
        // are not consumed.
        if (scale.floatValue <= 1f && newScale <= 1f) {
            if (zoom != 1f) {
                event.changes.forEach { it.consume() }
                scale.floatValue = (scale.floatValue * zoom).coerceIn(1f, 5f)
            }
            continue
        }

        val newOffset = offset.value + pan
        // Half the extra size: a box 1000 wide at scale 3 allows x from -1000 to 1000.
        val maxTranslateX = (boxSize.value.width * (newScale - 1f)) / 2f
        val maxTranslateY = (boxSize.value.height * (newScale - 1f)) / 2f
        // A pure horizontal pan past the edge stays unconsumed so another handler can take it.
        val isEdge = abs(newOffset.x) > maxTranslateX

        if (!isEdge || zoom != 1f) {
            event.changes.forEach { it.consume() }
        }

        scale.floatValue = newScale
        offset.value = if (newScale == 1f) {
            Offset.Zero
        } else {
            Offset(
                x = newOffset.x.coerceIn(-maxTranslateX, maxTranslateX),
                y = newOffset.y.coerceIn(-maxTranslateY, maxTranslateY)
            )
        }
    }

}
