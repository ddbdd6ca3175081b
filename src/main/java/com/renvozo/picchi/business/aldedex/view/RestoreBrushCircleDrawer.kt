/*
 * Paints a white disc that stays solid up to a hardness-dependent radius and then fades to
 * transparent at the rim. Inputs are clamped to 0..1, and a hardness of at least 0.999 skips the
 * gradient.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class RestoreBrushCircleDrawer(
    private val alpha: Float,
    private val hardness: Float
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val radius = drawScope.size.minDimension / 2f
        val alpha = alpha.coerceIn(0f, 1f)
        val hardness = hardness.coerceIn(0f, 1f)
        // Centre at (radius, radius) assumes the canvas is square, as the composable sizes it.
        val center = Offset(radius, radius)
        // Example: hardness 0.5 gives core 0.45, feather 0.55, stops 0.6425 and 0.835; hardness 0
        // gives 0, 0.35, 0.7.
        val coreHardness = (0.90f * hardness).coerceIn(0f, 0.98f)
        // The 0.02 floor keeps the stops ascending when the core reaches its 0.98 cap.
        val featherSpan = (1f - coreHardness).coerceAtLeast(0.02f)
        val firstStop = (coreHardness + featherSpan * 0.35f).coerceAtMost(0.995f)
        val secondStop = (coreHardness + featherSpan * 0.7f).coerceAtMost(0.998f)

        // Full hardness draws a flat circle with no gradient.
        if (hardness >= 0.999f) {
            drawScope.drawCircle(
                color = Color.White.copy(alpha = alpha),
                radius = radius,
                center = center
            )
            return
        }

        // Solid core up to the hardness stop, then fading out towards the rim
        val brush = Brush.radialGradient(
            colorStops = arrayOf(
                0f to Color.White.copy(alpha = alpha),
                coreHardness to Color.White.copy(alpha = alpha),
                firstStop to Color.White.copy(alpha = alpha * 0.72f),
                secondStop to Color.White.copy(alpha = alpha * 0.28f),
                1f to Color.White.copy(alpha = 0f)
            ),
            center = center,
            radius = radius
        )
        // The gradient ends transparent at the radius, so the rim is soft.
        drawScope.drawCircle(
            brush = brush,
            radius = radius,
            center = center
        )
    }
}
