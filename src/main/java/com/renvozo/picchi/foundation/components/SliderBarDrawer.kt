/*
 * Draws a slider on a canvas in four layers: a rounded track, an active segment between the start
 * and end values, an optional dot at the end value, and a pill-shaped thumb at the start value.
 * Later draws cover earlier ones, so the thumb sits on top. Values become x positions through
 * valueToPosition.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.abs
import kotlin.math.roundToInt

class SliderBarDrawer(
    private val startValue: Float,
    private val minValue: Float,
    private val maxValue: Float,
    private val endValue: Float,
    private val isThumbVisible: Boolean,
    private val trackColor: Color,
    private val activeColor: Color,
    private val thumbColor: Color,
    private val trackHeight: Float,
    private val thumbHeight: Float,
    private val scale: Float
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val barHeightPx = with(scope) { barInset.toPx() }
        // The track is shortened by trackHeight and centred, with half on each side: width 300 and
        // trackHeight 20 draw it from x 10 with width 280.
        val trackPadding = trackHeight
        val trackWidth = scope.size.width - trackPadding
        val trackY = scope.size.height / 2f - barHeightPx / 2f
        val startXPx = valueToPosition(startValue, minValue, maxValue, trackPadding, scope.size.width.roundToInt())
        // Width is clamped so a canvas narrower than trackHeight gives an empty track rather than
        // a negative size.
        scope.drawRoundRect(
            color = trackColor,
            topLeft = Offset(trackPadding / 2f, trackY),
            size = Size(trackWidth.coerceAtLeast(0f), barHeightPx),
            cornerRadius = CornerRadius(barHeightPx / 2f, barHeightPx / 2f)
        )
        val endXPx = valueToPosition(endValue, minValue, maxValue, trackPadding, scope.size.width.roundToInt())
        // minOf and abs let the active segment cover the gap whichever side of the start the end
        // lies.
        val activeStartX = minOf(endXPx, startXPx)
        val activeWidth = abs(startXPx - endXPx)
        scope.drawRoundRect(
            color = activeColor,
            topLeft = Offset(activeStartX, trackY),
            size = Size(activeWidth, barHeightPx),
            cornerRadius = CornerRadius(barHeightPx / 2f, barHeightPx / 2f)
        )
        if (isThumbVisible) {
            val dotRadius = with(scope) { tickGap.toPx() } / 2f
            scope.drawCircle(
                color = activeColor,
                radius = dotRadius,
                center = Offset(endXPx, scope.size.height / 2f)
            )
        }
        // Thumb width is trackHeight times scale: trackHeight 20 and scale 1.2 give 24, so the
        // left edge is startX minus 12, and the half-width corners make a pill.
        val thumbWidth = trackPadding * scale
        val thumbX = startXPx - thumbWidth / 2f
        val thumbY = scope.size.height / 2f - (thumbHeight * scale) / 2f
        scope.drawRoundRect(
            color = thumbColor,
            topLeft = Offset(thumbX, thumbY),
            size = Size(thumbWidth, thumbHeight * scale),
            cornerRadius = CornerRadius(thumbWidth / 2f, thumbWidth / 2f)
        )
    }
}
