/*
 * Fills one of two lambda roles, picked by kind. Kind 0 builds the AnimatedContent transition used
 * when the String content changes.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

// kind 为 0 时返回内容切换动画，否则向 emit 回调发送 "session"
class SessionTransitionFunction(val kind: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // New content starts one full height lower and slides up while fading in, and old
            // content moves up by its own height. clip = false lets size changes draw without
            // clipping.
            0 -> return with(p1 as AnimatedContentTransitionScope<String>) {
                (slideInVertically(initialOffsetY = { it }) + fadeIn())
                    .togetherWith(slideOutVertically(targetOffsetY = { -it }) + fadeOut())
                    .using(SizeTransform(clip = false))
            }
            else -> {
                // Whatever emit returns is dropped, and Unit is returned.
                val emit = p1 as (String) -> Any?
                emit("session")
                return Unit
            }
        }
    }
}
