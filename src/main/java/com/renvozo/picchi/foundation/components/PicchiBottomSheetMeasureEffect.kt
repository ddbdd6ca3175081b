/*
 * Finishes the Measuring step once the content has a nonzero height. The sheet is placed at
 * hideOffsetPx with a transparent overlay and moved to Opening, so the open animation starts from
 * fully hidden.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

internal class PicchiBottomSheetMeasureEffect(
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val hideOffsetPx: Float,
    private val overlayOpacity: Animatable<Float, AnimationVector1D>,
    private val sheetState: MutableState<SheetState>,
    private val contentSize: MutableState<IntSize>
) {
    suspend operator fun invoke() {
        // A height of 0 means the content has no measured size yet. In that case nothing is
        // snapped and the state stays Measuring.
        if (sheetState.value == SheetState.Measuring && contentSize.value.height > 0) {
            offsetY.snapTo(hideOffsetPx)
            overlayOpacity.snapTo(0f)
            sheetState.value = SheetState.Opening
        }
    }
}
