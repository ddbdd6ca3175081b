/*
 * Holds three unrelated single-argument functions in one class, and the arity given at
 * construction picks which one runs.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import com.renvozo.picchi.foundation.debug.dokit.DebugDokitEvent
import com.renvozo.picchi.foundation.debug.dokit.DebugItemType
import database.SqlStatement

/**
 * Several small lambdas in one class; [arity] selects which one runs.
 */
class EnterTransitionLambda(val arity: Int) : (Any?) -> Any? {
    /**
     * With 0 the result is EnterTransition.None, with 1 null is bound at index 0, and any other
     * value gives a copy of the event with Normal type and no message; p1 must match the chosen
     * branch's type or the cast throws.
     */
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (({ _: AnimatedContentTransitionScope<*> ->
            EnterTransition.None
        })(p1 as AnimatedContentTransitionScope<*>))
        1 -> (({ statement: SqlStatement -> statement.bindValue(0, null) }))(p1 as SqlStatement)
        else -> (({ event: DebugDokitEvent ->
            event.copy(
                type = DebugItemType.Normal,
                message = null
            )
        }))(p1 as DebugDokitEvent)
    }
}
