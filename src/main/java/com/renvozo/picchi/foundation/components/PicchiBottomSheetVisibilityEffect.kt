/*
 * Reconciles the visible flag with the sheet state. Showing a Hidden sheet goes to Opening from
 * the hidden position when hideOffsetPx is known, or to Measuring when it is not. Showing a
 * Closing sheet reverses it to Opening. Hiding an Opening or Shown sheet moves it to Closing, and
 * hiding a Dragging sheet first folds in the drag delta. Other pairings, such as visible while
 * Shown, change nothing.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal class PicchiBottomSheetVisibilityEffect(
    private val visible: Boolean,
    private val hideOffsetPx: Float,
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val overlayOpacity: Animatable<Float, AnimationVector1D>,
    private val sheetState: MutableState<SheetState>,
    private val dragOffset: MutableFloatState
) {
    suspend operator fun invoke() {
        if (visible && sheetState.value == SheetState.Hidden) {
            // A hideOffsetPx of 0 or less means the height is unknown.
            // PicchiBottomSheetMeasureEffect then finishes the open once the content has a height.
            if (hideOffsetPx > 0f) {
                offsetY.snapTo(hideOffsetPx)
                overlayOpacity.snapTo(0f)
                sheetState.value = SheetState.Opening
            } else {
                sheetState.value = SheetState.Measuring
            }
        } else if (visible && sheetState.value == SheetState.Closing) {
            // This reverses a close without snapping, since Opening animates offsetY from its
            // current value rather than from hideOffsetPx.
            stopSheetAnimations(offsetY, overlayOpacity)
            sheetState.value = SheetState.Opening
        } else if (!visible && sheetState.value == SheetState.Opening) {
            stopSheetAnimations(offsetY, overlayOpacity)
            sheetState.value = SheetState.Closing
        } else if (!visible && sheetState.value == SheetState.Shown) {
            sheetState.value = SheetState.Closing
        } else if (!visible && sheetState.value == SheetState.Dragging) {
            // Fold the pending drag delta into the offset before closing from there
            val total = offsetY.value + dragOffset.floatValue
            // For example, offsetY 120 with dragOffset 40 snaps to 160, so the close continues
            // from where the drag left the sheet.
            offsetY.snapTo(total)
            dragOffset.floatValue = 0f
            sheetState.value = SheetState.Closing
        }
    }
}
