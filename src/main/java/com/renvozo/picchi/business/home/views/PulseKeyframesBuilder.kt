/*
 * Builds a 4200 ms float keyframe cycle that swings three times from -12.042 to 75.192, holds,
 * then snaps back.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.KeyframesSpec

internal class PulseKeyframesBuilder(private val easing: CubicBezierEasing) : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(p0: KeyframesSpec.KeyframesSpecConfig<Float>) {
        val rotationKeyframeLeft = -12.042f
        val rotationKeyframeRight = 75.192f
        p0.durationMillis = 4200
        with(p0) {
            rotationKeyframeLeft at 0 using easing
            rotationKeyframeRight at 700
            rotationKeyframeRight at 1699
            // The step from 1699 to 1700 returns to the left value within one millisecond, and
            // then easing governs the next rise.
            rotationKeyframeLeft at 1700 using easing
            rotationKeyframeRight at 2400
            rotationKeyframeRight at 3399
            rotationKeyframeLeft at 3400 using easing
            rotationKeyframeRight at 4100
            rotationKeyframeRight at 4200
        }
    }
}
