/*
 * Commits a dismiss chosen at the end of a drag. It pins the sheet where the drag left it, clears
 * the drag delta, marks the sheet Closing and then calls the onDismiss callback.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class PicchiBottomSheetDismissAnimation(
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val total: Float,
    private val hideOffsetPx: Float,
    private val onDismissState: State<() -> Unit>,
    private val dragOffset: MutableFloatState,
    private val sheetState: MutableState<SheetState>
) {
    suspend operator fun invoke() {
        // The clamp range is 0..hideOffsetPx*1.1+1. With hideOffsetPx 800 that is 0..881, so a
        // total of 900 snaps to 881.
        offsetY.snapTo(total.coerceIn(0f, hideOffsetPx * 1.1f + 1f))
        dragOffset.floatValue = 0f
        sheetState.value = SheetState.Closing
        // The lambda is read from the State at call time, so the latest callback is the one
        // invoked.
        onDismissState.value()
    }
}
