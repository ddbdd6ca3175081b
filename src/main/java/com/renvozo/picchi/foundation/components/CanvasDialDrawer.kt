/*
 * Draws a horizontal slider into a DrawScope and serves as a drawing callback. Layers go from
 * bottom to top: an outline stroke, the unfilled track, the filled part up to the fraction, a
 * pill-shaped thumb, and a smaller mark on the thumb. Each later draw covers the earlier ones, so
 * the order of calls is the visual stacking. Thumb and mark sizes come in from the constructor as
 * pixels, while the track height and top offsets are fixed dp values converted here.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

// Draws a slider track with its filled part, the thumb and the mark on the thumb
private class CanvasDialDrawer(
    private val fraction: Float,
    private val primaryColor: Color,
    private val secondaryColor: Color,
    private val tickColor: Color,
    private val thumbColor: Color,
    private val thumbWidth: Float,
    private val thumbHeight: Float,
    private val markWidth: Float,
    private val markHeight: Float,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        val centerY = drawScope.size.height / 2f
        val trackHeight = with(drawScope) { 5.dp.toPx() }
        val outlineWidth = with(drawScope) { 0.5.dp.toPx() }
        val trackWidth = drawScope.size.width.roundToInt()
        // The fraction is clamped to 0..1 and then scaled by the rounded width. For example, 0.25
        // on a canvas 201.4px wide gives 0.25 × 201 = 50.25px. A rounded width of zero or less
        // pins the thumb at x = 0.
        val thumbCenterX = if (trackWidth <= 0) 0f else fraction.coerceIn(0f, 1f) * trackWidth
        // This stroke is drawn first and is wider by twice outlineWidth, so 0.5dp of tickColor
        // stays visible above and below the track drawn next and acts as its border.
        drawScope.drawLine(
            color = tickColor,
            start = Offset(0f, centerY),
            end = Offset(drawScope.size.width, centerY),
            strokeWidth = trackHeight + outlineWidth * 2f,
            cap = StrokeCap.Round,
        )
        drawScope.drawLine(
            color = secondaryColor,
            start = Offset(0f, centerY),
            end = Offset(drawScope.size.width, centerY),
            strokeWidth = trackHeight,
            cap = StrokeCap.Round,
        )
        // The filled part runs from the left edge to the thumb centre, over the secondary track
        // and with the same height.
        drawScope.drawLine(
            color = primaryColor,
            start = Offset(0f, centerY),
            end = Offset(thumbCenterX, centerY),
            strokeWidth = trackHeight,
            cap = StrokeCap.Round,
        )

        // The thumb's top sits a fixed 2dp below the canvas top rather than being centred on
        // centerY. It is centred horizontally on thumbCenterX, so at fraction 0 or 1 half of it
        // lies past the track end.
        val thumbTop = with(drawScope) { 2.dp.toPx() }
        // A 999dp corner radius is larger than any half-side here, so both ends come out fully
        // round.
        drawScope.drawRoundRect(
            color = thumbColor,
            topLeft = Offset(thumbCenterX - thumbWidth / 2f, thumbTop),
            size = Size(thumbWidth, thumbHeight),
            cornerRadius = with(drawScope) { CornerRadius(999.dp.toPx(), 999.dp.toPx()) },
        )
        // The mark starts 1dp lower than the thumb and is drawn after it in primaryColor, so it
        // appears on the thumb's face.
        val markTop = with(drawScope) { 3.dp.toPx() }
        drawScope.drawRoundRect(
            color = primaryColor,
            topLeft = Offset(thumbCenterX - markWidth / 2f, markTop),
            size = Size(markWidth, markHeight),
            cornerRadius = with(drawScope) { CornerRadius(999.dp.toPx(), 999.dp.toPx()) },
        )
    }
}
