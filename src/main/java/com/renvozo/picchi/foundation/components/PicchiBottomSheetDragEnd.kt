/*
 * Decides at drag release whether the sheet is dismissed or returned to open. The release position
 * is offsetY plus the pending dragOffset. If it passes dismissDragThresholdPx, or the release
 * velocity exceeds dismissFlingVelocityPx, PicchiBottomSheetDismissAnimation runs; otherwise
 * PicchiBottomSheetSnapBackAnimation does. Both run in a coroutine launched on scope, so invoke
 * returns at once and the state change happens later.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PicchiBottomSheetDragEnd(
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val dismissDragThresholdPx: Float,
    private val dismissFlingVelocityPx: Float,
    private val scope: CoroutineScope,
    private val sheetState: MutableState<SheetState>,
    private val dragOffset: MutableFloatState,
    private val hideOffsetPx: Float,
    private val onDismissState: State<() -> Unit>
) {
    operator fun invoke(velocity: Float) {
        // Only a drag that PicchiBottomSheetDragStart turned into Dragging is resolved. A release
        // in any other state is ignored.
        if (sheetState.value != SheetState.Dragging) return
        // For example, offsetY 300 plus dragOffset 50 gives 350. With a threshold of 200 the sheet
        // is dismissed even at zero velocity.
        val total = offsetY.value + dragOffset.floatValue
        // Dismiss when dragged far enough or flung fast enough, otherwise snap back open
        if (total > dismissDragThresholdPx || velocity > dismissFlingVelocityPx) {
            scope.launch {
                PicchiBottomSheetDismissAnimation(
                    offsetY = offsetY,
                    total = total,
                    hideOffsetPx = hideOffsetPx,
                    onDismissState = onDismissState,
                    dragOffset = dragOffset,
                    sheetState = sheetState
                ).invoke()
            }
        } else {
            scope.launch {
                PicchiBottomSheetSnapBackAnimation(
                    offsetY = offsetY,
                    hideOffsetPx = hideOffsetPx,
                    dragOffset = dragOffset,
                    sheetState = sheetState
                ).invoke()
            }
        }
    }
}
