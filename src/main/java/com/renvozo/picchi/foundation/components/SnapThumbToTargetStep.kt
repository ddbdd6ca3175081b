/*
 * Animates the thumb to the chosen step's offset, which is the step times the section width. Step
 * 0 lands at the track start.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun snapThumbToTargetStep(
    thumbOffset: Animatable<Float, AnimationVector1D>,
    targetStep: Int,
    sectionWidth: Float,
) {
    thumbOffset.animateTo(targetStep * sectionWidth)
}
