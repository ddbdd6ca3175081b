/*
 * Builds an AnimatedContent transition in which incoming content slides up from below and fades
 * in, while outgoing content slides up and out and fades, without clipping during size changes.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

class SolraTroContentTransition : (AnimatedContentTransitionScope<Any?>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<Any?>): ContentTransform {
        // Offsets use the full height, so 200px content starts 200px below its place and leaves
        // toward 200px above.
        return with(scope) {
            (
                slideInVertically { height -> height } + fadeIn() togetherWith
                    slideOutVertically { height -> -height } + fadeOut()
                ).using(
                SizeTransform(clip = false)
            )
        }
    }
}
