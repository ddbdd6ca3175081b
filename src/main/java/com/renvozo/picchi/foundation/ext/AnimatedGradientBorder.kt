/*
 * Builds a per-call-site border modifier: an infinite transition drives an angle from 0 to 360
 * that restarts at the end of each cycle. That angle and the colors, turned into an ARGB int
 * array, go into a SweepBorderCacheDrawer that drawWithCache applies. The drawer is remembered, so
 * it is rebuilt only when a size, the alpha, the colors or the rotation State object changes.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp

/**
 * LinearEasing makes the angle grow at a constant 360 / durationMillis degrees per millisecond.
 * For example, 3000 ms gives 0.12 degrees per millisecond.
 */
fun Modifier.animatedGradientBorder(
    colors: List<Color>,
    durationMillis: Int,
    borderWidth: Dp,
    cornerRadius: Dp,
    effectRadius: Dp,
    effectAlpha: Float
): Modifier = this.composed {
    val infiniteTransition =
        rememberInfiniteTransition(label = "animated_gradient_border")

    // Kept as State so the drawer reads the angle at draw time instead of recomposing
    val rotationAngle = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "border_rotation"
    )

    // remember compares keys with equals, so a new list with equal contents reuses the cached
    // array.
    val animatedColors = remember(colors) { colors.map { it.toArgb() }.toIntArray() }

    // rotationAngle is the same State object on every recomposition, so the animation never
    // rebuilds the drawer. The IntArray key compares by identity, which holds because that array
    // is itself remembered.
    val sweepBorderCacheDrawer = remember(
        borderWidth,
        cornerRadius,
        animatedColors,
        effectRadius,
        effectAlpha,
        rotationAngle
    ) {
        SweepBorderCacheDrawer(
            offsetY = borderWidth,
            offsetX = cornerRadius,
            colors = animatedColors,
            borderWidth = effectRadius,
            glowAlpha = effectAlpha,
            rotation = rotationAngle
        )
    }

    drawWithCache(sweepBorderCacheDrawer)
}
