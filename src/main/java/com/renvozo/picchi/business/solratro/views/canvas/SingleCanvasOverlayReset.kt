/*
 * Returns a compare state to its rest position, scale 1 and zero offset, and clears its pressed,
 * highlighted and comparing flags, but only while the overlay is shown.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.ui.geometry.Offset
import com.renvozo.picchi.foundation.components.CompareAnimationState
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.resetOverlayIfShown(
    shouldShowOverlay: Boolean,
    zoomPanState: CompareAnimationState
) {
    if (!shouldShowOverlay) return
    zoomPanState.setScale(1f)
    zoomPanState.setOffset(Offset.Zero)
    zoomPanState.isPressed.value = false
    zoomPanState.isHighlighted.value = false
    zoomPanState.isComparing.value = false
}
