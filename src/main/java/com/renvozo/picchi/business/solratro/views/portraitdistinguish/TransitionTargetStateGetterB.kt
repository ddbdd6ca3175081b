/*
 * Wraps a Transition as a function returning its target state, re-read on every call, never
 * cached.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import androidx.compose.animation.core.Transition

internal class TransitionTargetStateGetterB(private val transition: Transition<*>) : () -> Any? {
    override fun invoke(): Any? {
        return transition.targetState
    }

}
