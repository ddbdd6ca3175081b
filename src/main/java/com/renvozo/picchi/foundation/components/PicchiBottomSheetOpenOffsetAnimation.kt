/*
 * Slides offsetY to 0 with openTween, suspending until it arrives. An offset of 0 is the fully
 * open position and the lower bound the drag code clamps to.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec

internal class PicchiBottomSheetOpenOffsetAnimation(
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val openTween: TweenSpec<Float>
) {
    suspend operator fun invoke() {
        offsetY.animateTo(0f, openTween)
    }
}
