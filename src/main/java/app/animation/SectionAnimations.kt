/*
 * Wraps content in a show-and-hide animation whose height grows and shrinks from the bottom edge
 * while it fades, so the section appears to rise from below. Duration and easing come from
 * SectionAnimationDefaults, so enter and exit last equally long.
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
import androidx.compose.ui.unit.IntSize

/**
 * 封装的Section动画组件
 * 使用公共动画配置
 */
object SectionAnimations {
    
    @Composable
    fun SectionCollapseAnimation(
        enabled: Boolean,
        content: @Composable () -> Unit
    ) {
        val animationDuration = SectionAnimationDefaults.BASIC_ANIMATION_DURATION_MS
        // One tween per animated type: IntSize drives the height change and Float drives alpha.
        // Both run 250 ms in parallel, so the size and the fade finish together.
        val enterSpec = tween<IntSize>(durationMillis = animationDuration, easing = SectionAnimationDefaults.easeInOut)
        val fadeSpec = tween<Float>(durationMillis = animationDuration, easing = SectionAnimationDefaults.easeInOut)

        AnimatedVisibility(
            visible = enabled,
            enter = expandVertically(
                animationSpec = enterSpec,
                expandFrom = Alignment.Bottom
            ) + fadeIn(
                animationSpec = fadeSpec
            ),
            exit = shrinkVertically(
                animationSpec = enterSpec,
                shrinkTowards = Alignment.Bottom
            ) + fadeOut(
                animationSpec = fadeSpec
            ),
            content = { content() }
        )
    }
}
