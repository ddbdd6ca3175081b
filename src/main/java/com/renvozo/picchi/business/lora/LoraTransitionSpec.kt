package com.renvozo.picchi.business.lora

import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.ui.unit.IntOffset

/**
 * Kind 0 ignores a Boolean result; any other kind builds the vertical slide-in transition.
 */
internal class LoraTransitionSpec(
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // The cast throws ClassCastException for a non-Boolean; otherwise the value is
            // ignored.
            p1 as Boolean
            Unit
        }
        else -> slideInVertically(
            animationSpec = tween<IntOffset>(300),
            initialOffsetY = { it / 2 }
        )
    }
}
