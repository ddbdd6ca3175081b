/*
 * Shows a centered brush-size preview that fades toward the requested alpha. It draws either the
 * host layout's four-arrow cursor or a plain white ring. The diameter is clamped before sizing,
 * and nothing is emitted once a fade to zero has finished.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.business.aldedex.view.AldeDexDisplayHostLayout.SlimBrushOverlayStyle
import kotlin.ranges.coerceIn

/**
 * 在画布中心显示笔刷预览，由 [alpha] 控制显隐。
 * 默认为白色圆环（半透明填充 + 白边）；[style] 为 [SlimBrushOverlayStyle.FourArrows] 时绘制四箭头样式。
 *
 * [alpha] 变化使用 400ms 渐变。
 */
@Composable
fun AldeDexCanvasBrushRingHint(
    diameterDp: Float,
    alpha: Float,
    style: SlimBrushOverlayStyle?,
    modifier: Modifier,
) {
    // animatedAlpha lags behind alpha, so a drop from 1 to 0 keeps the hint drawn during the 400ms
    // fade-out instead of removing it at once.
    val animatedAlpha by animateFloatAsState(
        targetValue = alpha,
        animationSpec = tween(durationMillis = 400),
        label = "aldeDexCanvasBrushRingHintAlpha",
    )
    // Both checks are needed. Testing alpha alone would cut the fade-out short. Testing
    // animatedAlpha alone would skip the start of a fade-in, which begins near 0.
    if (animatedAlpha <= 0.001f && alpha <= 0f) return
    // For example, 0.5 becomes 1dp and 600 becomes 400dp.
    val safeDp = diameterDp.coerceIn(1f, 400f).dp
    // A null style falls through to the ring, like any other value that is not FourArrows.
    if (style == SlimBrushOverlayStyle.FourArrows) {
        Canvas(
            modifier = modifier
                .size(safeDp)
                .alpha(animatedAlpha),
        ) {
            // The radius is half the shorter side, so the cursor fits inside the square canvas.
            AldeDexDisplayHostLayout.BrushOverlayPainter.drawCenterCursor(
                canvas = drawContext.canvas.nativeCanvas,
                centerX = size.width / 2f,
                centerY = size.height / 2f,
                radius = size.minDimension / 2f,
            )
        }
        return
    }
    Box(
        modifier = modifier
            .size(safeDp)
            .alpha(animatedAlpha)
            .background(Color.White.copy(alpha = 0.2f), CircleShape)
            .border(3.dp, Color.White, CircleShape),
    )
}
