/*
 * Returns a released sheet toward open. It folds the pending drag delta into offsetY, clears the
 * delta and sets Opening, the state for which PicchiBottomSheetStateAnimation animates offsetY
 * back to 0.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal class PicchiBottomSheetSnapBackAnimation(
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val hideOffsetPx: Float,
    private val dragOffset: MutableFloatState,
    private val sheetState: MutableState<SheetState>
) {
    suspend operator fun invoke() {
        val total = offsetY.value + dragOffset.floatValue
        // With hideOffsetPx 800 the range is 0..880, so an upward overdrag to -20 snaps to 0.
        offsetY.snapTo(total.coerceIn(0f, hideOffsetPx * 1.1f))
        dragOffset.floatValue = 0f
        sheetState.value = SheetState.Opening
    }
}
