/*
 * Draws the wrapped content, then a dashed rounded-rectangle outline over it in the given color
 * and corner radius: a 1 dp stroke made of 4 dp dashes and 4 dp gaps.
 */
package app.lora.ui

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 虚线边框绘制器
 */
internal class DashedBorderDrawer(
    private val cornerRadius: Dp,
    private val borderColor: androidx.compose.ui.graphics.Color
) : (ContentDrawScope) -> Unit {
    /**
     * Content is drawn first so the border is painted on top of it rather than hidden beneath it.
     */
    override fun invoke(drawScope: ContentDrawScope) {
        // 先绘制内容
        drawScope.drawContent()
        
        // 然后绘制虚线边框
        val cornerRadiusPx = drawScope.run { cornerRadius.toPx() }
        val strokeWidthPx = drawScope.run { 1.dp.toPx() }
        val dashLengthPx = drawScope.run { 4.dp.toPx() }
        val gapLengthPx = drawScope.run { 4.dp.toPx() }
        
        val path = androidx.compose.ui.graphics.Path()
        // The rectangle is inset by half the stroke width because a stroke is centred on its path;
        // at 3 px per dp the 3 px line is inset 1.5 px and so stays inside the bounds.
        val rect = androidx.compose.ui.geometry.RoundRect(
            left = strokeWidthPx / 2,
            top = strokeWidthPx / 2,
            right = drawScope.size.width - strokeWidthPx / 2,
            bottom = drawScope.size.height - strokeWidthPx / 2,
            cornerRadius = androidx.compose.ui.geometry.CornerRadius(cornerRadiusPx)
        )
        path.addRoundRect(rect)
        
        drawScope.drawPath(
            path = path,
            color = borderColor,
            style = androidx.compose.ui.graphics.drawscope.Stroke(
                width = strokeWidthPx,
                pathEffect = androidx.compose.ui.graphics.PathEffect.dashPathEffect(
                    intervals = floatArrayOf(dashLengthPx, gapLengthPx),
                    phase = 0f
                )
            )
        )
    }
}
