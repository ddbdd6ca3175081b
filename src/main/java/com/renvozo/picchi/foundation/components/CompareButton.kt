/*
 * Draws a 32dp circular button with a compare icon that reports when a press starts and when it
 * ends, rather than single taps. Callers can use the two callbacks to show something only while
 * the finger is down. When disabled, the button shows a faded icon and reports no presses.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.getColors

@Composable
fun CompareButton(
    enabled: Boolean,
    onPressStart: () -> Unit,
    onPressEnd: () -> Unit,
    modifier: Modifier
) {
    val colors = getColors()
    // The caller's modifier comes first, so its size or padding is applied before the fixed 32dp
    // size, circle clip, white fill and half-dp border added here.
    val modifier1 = modifier
        .size(32.dp)
        .clip(CircleShape)
        .background(colors.backgroundPrimaryWhite)
        .border(0.5.dp, colors.borderPrimary, CircleShape)
    // Keying pointerInput on enabled restarts the gesture block whenever enabled flips. While
    // false, the block installs no detector, so no press callbacks fire.
    val modifier2 = modifier1
        .pointerInput(enabled) {
            // Reports the start and the end of a press while enabled
            if (enabled) {
                // onPressEnd runs after release or a cancelled press. It also runs if this
                // coroutine is cancelled mid-press, for example because enabled changes.
                detectTapGestures(onPress = {
                    onPressStart()
                    try {
                        tryAwaitRelease()
                    } finally {
                        onPressEnd()
                    }
                })
            }
        }
    Box(
        modifier = modifier2,
        contentAlignment = Alignment.Center
    ) {
        // A disabled icon keeps the primary content color at 30% alpha instead of switching to a
        // separate color.
        val iconColor = if (enabled) getColors().contentPrimary else getColors().contentPrimary.copy(
            alpha = 0.3f
        )
        IconFontRes(
            resId = R.string.icon_font_compare,
            color = iconColor,
            fontSize = 24.sp
        )
    }
}
