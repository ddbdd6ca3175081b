/*
 * Animates the thumb back to the current step's position: for example, step 2 with section width
 * 50 goes to 100.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun snapThumbToCurrentStep(
    thumbOffset: Animatable<Float, AnimationVector1D>,
    currentStep: Int,
    sectionWidth: Float,
) {
    thumbOffset.animateTo(currentStep * sectionWidth)
}
