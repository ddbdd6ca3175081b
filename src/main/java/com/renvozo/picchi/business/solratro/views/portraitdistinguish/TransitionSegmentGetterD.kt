/*
 * Wraps a Transition as a function returning its current segment, read afresh each call.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import androidx.compose.animation.core.Transition

internal class TransitionSegmentGetterD(private val transition: Transition<*>) : () -> Any? {
    override fun invoke(): Any? {
        return transition.segment
    }

}
