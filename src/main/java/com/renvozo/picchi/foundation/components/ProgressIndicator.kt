/*
 * Two circular indicators and one linear bar each clamp the incoming progress to 0..1 and animate
 * toward it with a tween of the given duration. Each passes the animation's State object, not its
 * current value, into a remembered drawer that serves as the Canvas onDraw block. The drawer is
 * therefore rebuilt only when style or size inputs change, not on every animation frame.
 * CircularCancelProgress converts its stroke width to pixels itself and makes its whole area a tap
 * target, while the other two hand their widths over in dp.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * 带取消按钮的圆形进度条组件
 *
 * 用于展示进度，并提供取消按钮供用户中断操作。该组件可绘制带渐变色的圆弧，
 * 并在中心展示取消操作的图标。
 *
 * @param progress 当前进度，取值范围为 0f 到 1f
 * @param modifier 应用到组件的修饰符
 * @param size 圆形进度条的尺寸
 * @param strokeWidth 圆弧线条的宽度
 * @param color 进度条背景轨道的颜色
 * @param brush 用于绘制圆弧的渐变画刷
 * @param duration 进度更新时的动画时长
 * @param onCancel 点击取消按钮时的回调
 */
@Composable
fun CircularCancelProgress(
    progress: Float,
    modifier: Modifier,
    size: Dp = 48.dp,
    strokeWidth: Dp = 3.dp,
    color: Color = PicchiTheme.colors.backgroundBtnOpacity,
    brush: Brush = Brush.linearGradient(
        listOf(PicchiTheme.colors.contentWhite, PicchiTheme.colors.contentWhite)
    ),
    duration: Int = 300,
    onCancel: () -> Unit
) {
    // Clamping happens before animating, so a progress of 1.4 animates to 1f and -0.2 to 0f; a new
    // value arriving mid-animation retargets the tween from its current position.
    val targetProgress by rememberUpdatedState(progress.coerceIn(0f, 1f))
    // The State is not read here, so this composable does not recompose each frame; the drawer
    // receives it instead.
    val animatedProgress = animateFloatAsState(
        targetValue = targetProgress,
        animationSpec = tween(duration),
        label = "circularCancelProgress"
    )

    val density = LocalDensity.current
    // Converted to pixels only when the width or density changes.
    val strokeWidthPx = remember(density, strokeWidth) { with(density) { strokeWidth.toPx() } }

    // animatedProgress is the same State instance across recompositions, so this key does not
    // change as progress moves; only a new color, brush or pixel width rebuilds the drawer.
    val ringDraw = remember(animatedProgress, color, brush, strokeWidthPx) {
        ProgressArcDraw(
            strokeWidth = strokeWidthPx,
            color = color,
            brush = brush,
            progress = animatedProgress
        )
    }

    // The click handler sits on the outer box, so a tap anywhere within size, ring included, calls
    // onCancel, not only a tap on the centre icon.
    Box(
        modifier = modifier
            .size(size)
            .debouncedClickable(onClick = onCancel),
        contentAlignment = Alignment.Center
    ) {
        // Declared before the icon so the ring is drawn underneath it.
        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = ringDraw
        )
        // The 22dp circle with a 9dp white square centred inside it forms the cancel icon.
        Box(
            modifier = Modifier
                .size(22.dp)
                .background(PicchiTheme.colors.backgroundBtnOpacity, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(9.dp)
                    .background(PicchiTheme.colors.contentWhite)
            )
        }
    }
}

/**
 * Follows the same clamp-and-animate flow as CircularCancelProgress, but without click handling or
 * a gradient; the stroke width goes to the drawer as Dp, with no pixel conversion here.
 */
@Composable
fun CircularProgress(
    modifier: Modifier = Modifier,
    progress: Float,
    size: Dp = 20.dp,
    strokeWidth: Dp = 2.dp,
    trackColor: Color = PicchiTheme.colors.backgroundPrimaryWhite,
    progressColor: Color = PicchiTheme.colors.opacityBlack50,
    duration: Int = 320
) {
    val targetProgress by rememberUpdatedState(progress.coerceIn(0f, 1f))
    val animatedProgress = animateFloatAsState(
        targetValue = targetProgress,
        animationSpec = tween(duration),
        label = "smoothCircularProgress"
    )

    // The keys are listed in a different order from the cancel variant, but the rule is the same:
    // the drawer is recreated on style changes, not on progress changes.
    val ringDraw = remember(progressColor, strokeWidth, animatedProgress, trackColor) {
        ProgressRingDrawer(
            strokeWidth = strokeWidth,
            progressColor = progressColor,
            trackColor = trackColor,
            progress = animatedProgress
        )
    }

    Canvas(
        modifier = modifier.size(size),
        onDraw = ringDraw
    )
}

/**
 * 渐变色线性进度条组件
 *
 * 用于展示线性进度，并支持平滑的动画效果。
 *
 * @param modifier 应用到组件的修饰符
 * @param progress 当前进度，取值范围为 0f 到 1f
 * @param brush 用于绘制进度条的渐变画刷
 * @param color 进度条的背景颜色
 * @param height 进度条的高度
 * @param duration 进度更新时的动画时长
 */
@Composable
fun GradientLinearProgressBar(
    modifier: Modifier,
    progress: Float,
    brush: Brush = Brush.linearGradient(
        listOf(PicchiTheme.colors.contentPrimary, PicchiTheme.colors.contentPrimary)
    ),
    color: Color = PicchiTheme.colors.borderPrimary,
    height: Dp = 8.dp,
    duration: Int = 300
) {
    val target by rememberUpdatedState(progress.coerceIn(0f, 1f))
    val animated = animateFloatAsState(
        targetValue = target,
        animationSpec = tween(duration),
        label = "gradientLinearProgress"
    )
    // height is applied before clip, so the 6dp rounded corners trim whatever the drawer paints
    // inside the bar's bounds.
    val barModifier = modifier.height(height).clip(RoundedCornerShape(6.dp))
    // The bar height doubles as the drawer's stroke width, and because height is a key, a new
    // height rebuilds the drawer.
    val progressDraw = remember(color, height, animated, brush) {
        CompareLineDrawer(
            strokeWidth = height,
            color = color,
            brush = brush,
            progress = animated
        )
    }
    Canvas(
        modifier = barModifier,
        onDraw = progressDraw
    )
}
