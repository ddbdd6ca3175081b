/*
 * Two functions in one class, chosen by arity: 0 gives no exit transition, and any other value
 * returns a lazy Sequence over the category's items, so nothing is iterated until the caller
 * consumes it.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import com.renvozo.picchi.business.main.resource.ResourceCategory

/**
 * Several small lambdas in one class; [arity] selects which one runs.
 */
class ExitTransitionSequenceLambda(val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (({ _: AnimatedContentTransitionScope<*> ->
            ExitTransition.None
        })(p1 as AnimatedContentTransitionScope<*>))
        else -> (({ category: ResourceCategory -> category.items.asSequence() })(p1 as ResourceCategory))
    }
}
