/*
 * Draws a full-screen black scrim at 70% opacity behind a popup. It takes taps without a ripple
 * and does nothing with them.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Dimmed full-screen backdrop shown behind the popup
@Composable
private fun AnimatedVisibilityScope.PopupDismissLambda(
    interactionSource: MutableInteractionSource,
) {
    // The clickable with no indication and an empty onClick consumes taps, so content behind the
    // scrim does not receive them. The caller's interactionSource lets it observe those presses.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.7f))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {}
            )
    )
}
