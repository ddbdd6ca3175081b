/*
 * Renders the player's video surface inside a BoxWithConstraints as a square, sized from the box's
 * bounds. The player is read from a MutableState, so replacing its value recomposes the surface
 * with the new player. useFill chooses the surface type.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.media3.common.Player
import androidx.media3.ui.compose.PlayerSurface

internal class VideoPlayerLambda(
    private val playerState: MutableState<Player>,
    private val useFill: Boolean
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun BoxWithConstraintsScope.invoke() {
        // Dividing Dp by Dp gives a plain ratio. For example, 400dp by 300dp gives about 1.33 and
        // takes the width branch, while 300dp by 400dp gives 0.75 and takes the height branch. An
        // exactly square box gives 1.0, which is not greater than 1, so it also takes the height
        // branch.
        val modifier = if (maxWidth / maxHeight > 1.0f) {
            Modifier.Companion.fillMaxWidth().aspectRatio(1f)
        } else {
            Modifier.Companion.fillMaxHeight().aspectRatio(1f)
        }
        PlayerSurface(
            player = playerState.value,
            modifier = modifier,
            // 2 = texture view, 1 = surface view
            surfaceType = if (useFill) 2 else 1
        )
    }
}
