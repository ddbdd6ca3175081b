/*
 * Draws four white, round-capped corner brackets inset from the edges of the draw area. The
 * constructor sizes are in dp and are converted to pixels on each draw. Each corner is its own
 * subpath: a straight arm runs in along one edge, a curve turns through the corner, and a straight
 * arm runs out along the other edge.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class CornerBracketsDrawer(
    val strokeWidth: Float,
    val cornerInset: Float,
    val cornerLength: Float,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Converting with the draw scope's density keeps the brackets the same physical size on
        // every screen density.
        val lineWidth = drawScope.run { strokeWidth.dp.toPx() }
        val inset = drawScope.run { cornerInset.dp.toPx() }
        val len = drawScope.run { cornerLength.dp.toPx() }
        // Each arm reaches 1.5 times len from its corner, and the curve takes up the first len of
        // it; with len = 8px, an arm ends 12px from the corner.
        val arcR = len * 1.5f

        val left = inset
        val top = inset
        // No clamping is done: if the width or height is less than 2 × (inset + arcR), the arms of
        // neighbouring corners overlap.
        val right = drawScope.size.width - inset
        val bottom = drawScope.size.height - inset

        // Each moveTo starts a separate subpath, so no stroke is drawn between corners.
        val path = Path().apply {
            // 左上角
            moveTo(left, top + arcR)
            lineTo(left, top + len)
            // The control point sits on the corner itself, so the curve is tangent to both edges.
            quadraticTo(left, top, left + len, top)
            lineTo(left + arcR, top)
            // 右上角
            moveTo(right - arcR, top)
            lineTo(right - len, top)
            quadraticTo(right, top, right, top + len)
            lineTo(right, top + arcR)
            // 右下角
            moveTo(right, bottom - arcR)
            lineTo(right, bottom - len)
            quadraticTo(right, bottom, right - len, bottom)
            lineTo(right - arcR, bottom)
            // 左下角
            moveTo(left + arcR, bottom)
            lineTo(left + len, bottom)
            quadraticTo(left, bottom, left, bottom - len)
            lineTo(left, bottom - arcR)
        }

        drawScope.drawPath(
            path = path,
            color = Color.White,
            style = Stroke(width = lineWidth, cap = StrokeCap.Round),
        )
    }
}
