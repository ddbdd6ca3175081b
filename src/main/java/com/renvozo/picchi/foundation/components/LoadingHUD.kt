/*
 * Draws two overlays driven by LoadingHudState: a spinning loading indicator and a short-lived
 * toast message. LoadingHUDComposable reads the state and places LoadingHUDDialog when isVisible
 * is true and ToastDialog when isLoading is true, so both can show at once. The user cannot close
 * the loading dialog, so it stays until the state hides it. The toast closes itself after a timed
 * delay or an outside tap, and its callback clears isLoading. Both views use a translucent black
 * rounded background with white semibold text.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlinx.coroutines.delay

@Composable
fun LoadingHUDComposable() {
    // Each value is read during composition, so the branches below follow whatever LoadingHudState
    // holds when this function runs.
    val dialogVisible = LoadingHudState.isVisible.value
    val action = LoadingHudState.dismissAction.value
    val cancelable = LoadingHudState.isCancelable.value
    val toastVisible = LoadingHudState.isLoading.value
    val toastText = LoadingHudState.text.value
    val autoDismiss = LoadingHudState.isEnabled.value

    if (dialogVisible) {
        // The dismissAction value is passed as the label text, and isCancelable decides whether
        // that label is shown at all.
        LoadingHUDDialog(action, cancelable)
    }
    if (toastVisible) {
        ToastDialog(toastText, autoDismiss) {
            // Both the timer and an outside tap end the toast through this callback, so
            // ToastDialog is left out the next time this function runs.
            LoadingHudState.isLoading.value = false
        }
    }
}

/**
 * 共用的内部 Dialog 包装器
 */
@Composable
fun LoadingHUDDialog(
    text: String,
    showText: Boolean
) {
    // Back press and outside taps are turned off and the dismiss callback does nothing, so the
    // spinner stays until isVisible becomes false.
    PicchiDialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        content = {
            LoadingHUDView(if (showText) text else null)
        }
    )
}

@Composable
fun LoadingHUDView(
    text: String?,
) {
    val density = LocalDensity.current
    // The stroke width is converted to pixels once and kept across recompositions; at density 3 it
    // is 6 px.
    val strokeWidthPx = remember { with(density) { 2.dp.toPx() } }
    val theme = PicchiTheme.colors

    // 旋转动画
    val transition = rememberInfiniteTransition(label = "loading_rotation")
    // The angle runs linearly from 0 to 360 degrees in 1000 ms and then restarts at 0, giving one
    // steady turn per second with no visible jump, since 360 and 0 degrees look the same.
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )

    // 旋转加载器
    val loadingIndicator: @Composable () -> Unit = {
        LoadingHudContent(
            theme = theme,
            progress = rotation,
            strokeWidth = strokeWidthPx
        )
    }

    // With no label, the indicator sits in a 40 dp dark circle. With a label, it sits in a pill
    // whose 40 dp corner radius exceeds half its 40 dp height, so the ends are fully round.
    if (text == null) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(Color.Black.copy(alpha = 0.5f), shape = CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            loadingIndicator()
        }
    } else {
        Row(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.5f), shape = RoundedCornerShape((40).dp))
                .height(40.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            loadingIndicator()
            Text(
                text = text,
                color = theme.contentWhite,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}


// --- Toast Implementation ---
/**
 * Toast 内部 Dialog 包装器
 */
@Composable
fun ToastDialog(
    text: String,
    autoDismiss: Boolean,
    onDismiss: () -> Unit
) {
    // Back press never closes the toast; an outside tap closes it only when autoDismiss is true.
    PicchiDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = autoDismiss,
            usePlatformDefaultWidth = false
        ),
        content = {
            ToastView(text)
        }
    )

    // The effect is keyed on text, so a new message restarts the timer, and if the toast leaves
    // composition first the coroutine is cancelled before onDismiss runs. For example, 20
    // characters add 1000 ms, while 80 characters would add 4000 ms but are capped at 3000 ms;
    // both come on top of autoDismissMillis.
    LaunchedEffect(text) {
        // 基础停留时间 + 根据长度增加的时间 (每个字符增加 50ms)，上限 3秒
        val dismissDelay = LoadingHudState.autoDismissMillis.value +
                (text.length * 50).coerceAtMost(3000)
        delay(dismissDelay)
        onDismiss()
    }
}

@Composable
fun ToastView(text: String) {
    val theme = PicchiTheme.colors
    val screenWidth = LocalContext.current.resources.displayMetrics.widthPixels
    // Toast 最大宽度约为屏幕的 70%
    val maxWidth = remember { (screenWidth * 0.7f) }
    val density = LocalDensity.current

    // The width cap comes before the padding, so the whole box is at most the 70% maximum.
    // The width is only a maximum, so short text gets a box that fits it.
    Box(
        modifier = Modifier
            .background(Color.Black.copy(alpha = 0.6f), shape = RoundedCornerShape(20.dp))
            .widthIn(max = with(density) { maxWidth.toDp() })
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // No line limit is set, so text wider than the cap wraps onto more lines.
        Text(
            text = text,
            color = theme.contentWhite,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
