/*
 * Draws a 32 dp circular button with a bordered background and a centered text label, and reports
 * when a finger goes down on it and when it comes up. When disabled, the label drops to 30% alpha
 * and no gesture detector is installed, so neither callback fires.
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppText
import com.renvozo.picchi.foundation.theme.getColors
import com.renvozo.picchi.R

@Composable
fun CompareButton(
    enabled: Boolean,
    onPressStart: () -> Unit,
    onPressEnd:() -> Unit,
    modifier: Modifier
) {
    Box(
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(color = getColors().j)
            .border(
                width = 0.5.dp,
                color = getColors().B,
                shape = CircleShape
            )
            .pointerInput(enabled) {
                // Press-and-hold shows the original, release restores
                if (enabled) {
                    // Because pointerInput is keyed on enabled, toggling the flag restarts this
                    // block, which adds or removes the detector.
                    detectTapGestures(
                        onPress = {
                            onPressStart()
                            try {
                                // tryAwaitRelease suspends until the finger lifts or the gesture
                                // is cancelled, and the finally block runs onPressEnd in both
                                // cases, so each onPressStart is paired with an onPressEnd.
                                tryAwaitRelease()
                            } finally {
                                onPressEnd()
                            }
                        }
                    )
                }
            },
        contentAlignment = Alignment.Center
    ) {
        AppText.text(
            textId = R.string.compare,
            color = if(enabled) getColors().a else getColors().a.copy(alpha = 0.3f),
            fontSize = 24.sp
        )
    }
}
