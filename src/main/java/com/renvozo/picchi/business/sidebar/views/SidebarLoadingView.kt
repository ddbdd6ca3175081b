/*
 * Draws the sidebar's loading state: a partial ring that spins above a localized caption, centered
 * in the available space. SidebarLoadingView owns an infinite transition that moves an angle from
 * 0 to 360 degrees each second, then restarts. It passes that angle to LoadingCircle on every
 * frame. LoadingText only reads a string and a theme color.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.solratro.savepreference.VerticalSpacer

/**
 * Draws a fixed arc turned by the given angle. All of the spinning comes from the caller changing
 * rotation, not from the indicator itself.
 */
@Composable
fun LoadingCircle(
    size: Dp,
    rotation: Float,
    modifier: Modifier = Modifier
) {
    // Remembered so the same lambda is passed across recompositions. It always returns 0.75, so
    // the arc spans 270 of 360 degrees.
    val progress = remember { { 0.75f } }

    val contentQuaternary = PicchiTheme.colors.contentQuaternary

    CircularProgressIndicator(
        progress = progress,
        modifier = Modifier
            .size(size)
            .rotate(rotation),
        color = contentQuaternary,
        strokeWidth = 2.dp, // 线宽
        strokeCap = StrokeCap.Round, // 圆角
    )
}

/**
 * Shows the loading caption as 16sp semibold text in the same quaternary color as the ring.
 */
@Composable
fun LoadingText(
    modifier: Modifier = Modifier
) {
    val textContent = stringResource(R.string.sidebar_loading_text)
    val fontSize = 16.sp
    val fontWeight = FontWeight.SemiBold
    val color = PicchiTheme.colors.contentQuaternary

    androidx.compose.material3.Text(
        text = textContent,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight
    )
}

/**
 * Defaults to a 30dp ring. Reading rotation here recomposes this function on every animation frame
 * while it is shown. The remembered transition stops when the view leaves composition.
 */
@Composable
fun SidebarLoadingView(size: Dp = 30.dp) {
    // 创建无限动画实例
    val infiniteTransition = rememberInfiniteTransition(label = "loading")

    // 动画定义：从0到360度循环旋转
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f, // 起始角度：0度
        targetValue = 360f, // 结束角度：360度（完整圆形）
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000, // 动画持续时间：1000毫秒（1秒）
                easing = LinearEasing // 线性缓动：恒定速度
            ),
            repeatMode = RepeatMode.Restart // 重复模式：每次从头开始
        ),
        label = "rotation"
    )

    // Fills the parent and centers ring and caption on both axes, so where they sit depends on the
    // space the caller gives.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Loading 转圈
        LoadingCircle(
            size = size,
            rotation = rotation,
        )

        VerticalSpacer(12.dp)

        // Loading 文案
        LoadingText()
    }
}
