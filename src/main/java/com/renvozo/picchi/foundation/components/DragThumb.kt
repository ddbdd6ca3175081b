/*
 * Moves a slider thumb by a horizontal drag delta, kept within the track width, and reports the
 * nearest step as a provisional choice.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlin.math.roundToInt

private suspend fun dragThumb(
    thumbOffset: Animatable<Float, AnimationVector1D>,
    dragAmount: Offset,
    widthPx: Float,
    sectionWidth: Float,
    steps: Int,
    onProvisionalState: State<((Int) -> Unit)?>,
) {
    val newX = (thumbOffset.value + dragAmount.x).coerceIn(0f, widthPx)
    thumbOffset.snapTo(newX)
    // Rounds to the nearest step: for example, x 130 with section width 100 gives step 1. The
    // clamp keeps three steps within indices 0 to 2.
    val newStep = (newX / sectionWidth).roundToInt().coerceIn(0, steps - 1)
    onProvisionalState.value?.invoke(newStep)
}
