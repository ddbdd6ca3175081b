/*
 * Exposes one composable check that tells whether the on-screen keyboard is heading toward being
 * shown, so callers can drive their own layout from it.
 */
package app.animation

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.imeAnimationTarget
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity

/**
 * 根据 IME 动画目标态的底部高度（>0）判断键盘区应显示还是隐藏。
 */
object KeyboardAnimationVisibility {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun rememberImeAnimationTargetVisible(): Boolean {
        val density = LocalDensity.current
        // Reading the target inset makes the result flip as soon as the keyboard animation starts,
        // not when it ends; any bottom above zero pixels counts as shown.
        return WindowInsets.imeAnimationTarget.getBottom(density) > 0
    }
}
