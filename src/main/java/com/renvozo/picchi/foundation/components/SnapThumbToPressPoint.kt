/*
 * Jumps the thumb straight to the press point, kept within the track, and reports the nearest step
 * as a provisional choice.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlin.math.roundToInt

private suspend fun snapThumbToPressPoint(
    down: Offset,
    widthPx: Float,
    thumbOffset: Animatable<Float, AnimationVector1D>,
    sectionWidth: Float,
    steps: Int,
    onProvisionalState: State<((Int) -> Unit)?>,
) {
    val x = down.x.coerceIn(0f, widthPx)
    thumbOffset.snapTo(x)
    val newStep = (x / sectionWidth).roundToInt().coerceIn(0, steps - 1)
    // Skipped when no provisional callback is set, but the thumb has still moved.
    onProvisionalState.value?.invoke(newStep)
}
