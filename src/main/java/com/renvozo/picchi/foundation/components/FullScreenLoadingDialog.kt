/*
 * Shows a loading panel that fades in and out over 300 ms as show changes. The panel holds a
 * looping Lottie animation above a message, plus an optional close icon. FullScreenLoadingDialog
 * only handles the fade and hands everything else to LoadingContent. LoadingContent draws a
 * fixed-size translucent rounded box. The close icon appears only when dismissable is true and
 * onDismiss is non-null, and tapping it calls onDismiss. When testTag is given, it is applied only
 * to the close icon, with a "_close" suffix.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import app.foundation.style.IconFontRes
import app.foundation.style.getColors
import com.renvozo.picchi.R

/**
 * Loading Dialog 基础组件
 *
 * 以 300ms 淡入淡出显示 Lottie 动画 + 文案；可关闭且有回调时右上角显示关闭按钮。
 */
@Composable
fun FullScreenLoadingDialog(
    show: Boolean,
    message: String,
    dismissable: Boolean,
    onDismiss: (() -> Unit)? = null,
    visible:Boolean = false,
    testTag:String? = null
) {
    // AnimatedVisibility keeps the content composed while the 300 ms fade-out runs after show
    // turns false, and removes it only once the fade ends.
    AnimatedVisibility(
        visible = show,
        enter = fadeIn(animationSpec = tween(durationMillis = 300)),
        exit = fadeOut(animationSpec = tween(durationMillis = 300))
    ) {
        // testTag, onDismiss and dismissable are forwarded so the inner content can decide whether
        // to draw and tag the close button.
        LoadingContent(message, testTag, onDismiss, dismissable)
    }
}

// 加载内容：Lottie 动画 + 文字的 loading 界面
@Composable
internal fun LoadingContent(
    message: String,
    testTag:String?,
    onDismiss:(()->Unit)?,
    dismissable:Boolean
) {
    // Every color in the panel comes from this palette, so the box, the text and the close icon
    // all follow the same theme.
    val colors = getColors()
    // The box stays 120×120dp whatever the message length. It has 24dp of top padding and a 52dp
    // animation, which leaves 44dp for text, about two 20sp lines at the default font scale. Its
    // background is backgroundPrimaryWhite at 30% alpha.
    Box (
        modifier = Modifier
            .size(120.dp)
            .background(
                color = colors.backgroundPrimaryWhite.copy(alpha = 0.3f),
                shape = RoundedCornerShape(12.dp)
            ),
        contentAlignment = Alignment.TopStart // 整体内容左上对齐
    ){
        // With 16dp of horizontal padding on each side, the message wraps within 120 − 32 = 88dp
        // of width, centered.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 24.dp)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top, // 内容顶对齐
            horizontalAlignment = Alignment.CenterHorizontally // 内容水平居中
        ) {
            // Lottie动画 - 52.dp尺寸，无限循环
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.alert_info_loading))
            // The composition is null until the raw resource has been parsed, so the 52dp slot is
            // blank at first and then loops forever once loaded.
            LottieAnimation(
                composition = composition,
                modifier = Modifier.size(52.dp),
                iterations = LottieConstants.IterateForever
            )

            // 提示文字
            Text(
                text = message,
                color = colors.contentWhite,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
        }

        // 关闭按钮：仅在可关闭且有回调时显示
        if (dismissable && onDismiss != null) {
            // The close box is declared after the Column, so it draws on top of it and receives
            // taps first. Padding comes before size, so the 16dp tap target sits 8dp in from the
            // top-right corner. When testTag is null, Modifier adds nothing to the chain.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 8.dp, end = 8.dp)
                    .size(16.dp)
                    .then(testTag?.let { Modifier.testTag(it + "_close") }?:Modifier)
                    .clickable { onDismiss() },
                contentAlignment = Alignment.Center
            ) {
                // The close glyph is a 16sp icon-font character taken from a string resource and
                // drawn in backgroundPrimaryWhite.
                IconFontRes(
                    resId = R.string.picchi_icon_error,
                    color = colors.backgroundPrimaryWhite,
                    fontSize = 16.sp
                )
            }
        }
    }
}
