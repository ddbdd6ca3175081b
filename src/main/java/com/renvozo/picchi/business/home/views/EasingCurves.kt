/*
 * Holds one shared cubic-Bézier ease-in-out curve for reuse across animations.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.animation.core.CubicBezierEasing

object EasingCurves {
    val EaseInOut = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
}
