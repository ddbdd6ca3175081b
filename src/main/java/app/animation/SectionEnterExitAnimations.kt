/*
 * Shows or hides content with a top-anchored height change plus a fade, so the section unrolls
 * downward from its upper edge. It matches SectionAnimations except for the anchor and an optional
 * modifier on the animated container.
 */
package app.animation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize

object SectionEnterExitAnimations {
    @Composable
    fun SectionEnterExitAnimation(
        enabled: Boolean,
        modifier: Modifier = Modifier,
        content: @Composable () -> Unit
    ) {
        val animationDuration = SectionAnimationDefaults.BASIC_ANIMATION_DURATION_MS
        val enterSpec = tween<IntSize>(durationMillis = animationDuration, easing = SectionAnimationDefaults.easeInOut)
        val fadeSpec = tween<Float>(durationMillis = animationDuration, easing = SectionAnimationDefaults.easeInOut)

        AnimatedVisibility(
            visible = enabled,
            modifier = modifier,
            enter = expandVertically(
                animationSpec = enterSpec,
                expandFrom = Alignment.Top
            ) + fadeIn(animationSpec = fadeSpec),
            exit = shrinkVertically(
                animationSpec = enterSpec,
                shrinkTowards = Alignment.Top
            ) + fadeOut(animationSpec = fadeSpec),
            content = { content() }
        )
    }
}
