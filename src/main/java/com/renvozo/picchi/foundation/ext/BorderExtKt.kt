/*
 * Provides two border modifiers. The flowing gradient border passes its settings to an
 * AnimatedGradientBorder factory through composed, so each element that uses it gets its own
 * composition-scoped state. The selection border draws a fixed 1.5dp outline only while selected.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * 光圈流动边框 Modifier
 *
 * 在组件外边框位置绘制一圈流动的彩色渐变光线。
 *
 * @param colors 渐变使用的颜色列表（至少 2 色）
 * @param borderWidth 边框线宽
 * @param cornerRadius 边框圆角
 * @param glowRadius 光晕半径
 * @param glowAlpha 光晕透明度（0f-1f）
 * @param durationMillis 一圈动画时长（毫秒）
 */
fun Modifier.animatedGradientBorder(
    colors: List<Color>,
    borderWidth: Float,
    cornerRadius: Float,
    glowRadius: Float,
    glowAlpha: Float,
    durationMillis: Int,
): Modifier =
    this.composed(
        factory =
            AnimatedGradientBorder(
                durationMillis = durationMillis,
                colors = colors,
                borderWidth = borderWidth,
                cornerRadius = cornerRadius,
                glowRadius = glowRadius,
                glowAlpha = glowAlpha,
            ),
    )

/**
 * 选中态边框
 */
@Composable
fun Modifier.selectedBorder(
    isSelected: Boolean,
    color: Color = PicchiTheme.colors.contentPrimary,
    shape: RoundedCornerShape = RoundedCornerShape(8.dp),
): Modifier {
    // When unselected this chains an empty Modifier, so no border is drawn. The default color
    // reads the theme, which is why this must run in composition.
    return this.then(
        if (isSelected) {
            Modifier.border(1.5.dp, color, shape)
        } else {
            Modifier
        },
    )
}
