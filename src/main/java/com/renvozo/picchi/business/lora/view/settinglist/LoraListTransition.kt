/*
 * Acts as an untyped one-argument function whose input type and result depend on the constructor
 * mode. In mode 0 the input must be an AnimatedContentTransitionScope and the result is a
 * ContentTransform. In other modes the input must be a String callback and the result is Unit.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

/**
 * Mode 0 builds the content transition of the lora list; any other mode emits the "lora_list" event.
 */
class LoraListTransition(private val mode: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> {
                val transitionScope = input as AnimatedContentTransitionScope<*>
                // New content enters from one full height below while fading in, and old content
                // leaves upward by its own full height while fading out. Both run for 250 ms with
                // EaseInOut. For example, a 600 px tall item enters from y = 600 while the old one
                // moves toward y = -600.
                val enter = slideInVertically(
                    animationSpec = tween(250, easing = EaseInOut),
                    initialOffsetY = { it }
                ) + fadeIn(animationSpec = tween(250, easing = EaseInOut))
                val exit = slideOutVertically(
                    animationSpec = tween(250, easing = EaseInOut),
                    targetOffsetY = { -it }
                ) + fadeOut(animationSpec = tween(250, easing = EaseInOut))
                return enter togetherWith exit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val emit = input as (String) -> Unit
                emit("lora_list")
                return Unit
            }
        }
    }
}
