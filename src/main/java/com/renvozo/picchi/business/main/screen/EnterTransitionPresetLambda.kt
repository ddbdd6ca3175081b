/*
 * Two functions in one class, chosen by arity: 0 gives no enter transition, and any other value
 * calls the passed emitter with "preset_card" and returns its result.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

/**
 * Several small lambdas in one class; [arity] selects which one runs.
 */
class EnterTransitionPresetLambda(val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (({ _: AnimatedContentTransitionScope<*> ->
            EnterTransition.None
        })(p1 as AnimatedContentTransitionScope<*>))
        else -> (({ emit: (String) -> Unit -> emit("preset_card") }))(p1 as (String) -> Unit)
    }
}
