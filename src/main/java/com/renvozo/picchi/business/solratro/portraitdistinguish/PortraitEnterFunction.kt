/*
 * Chooses one of six behaviours by kind. Kind 0 reads a DisplaySortKey's y from a pair, 1 checks
 * for a Boolean, 2 gives EnterTransition.None for an animated-content scope, 3 casts to r0_2 and
 * returns it, 4 calls a string callback with "preset_card", and any other kind fills a builder.
 * Kinds 1, 4 and the builder branch return Unit.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.k_2
import kotlinx.datetime.format.l_2
import app.editmessage.r0_2

/**
 * Function object whose behaviour is chosen by [kind].
 */
class PortraitEnterFunction(val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> ((value as Pair<*, *>).second as DisplaySortKey).y
            1 -> {
                // Only the cast runs: a non-Boolean throws, and a Boolean is dropped.
                value as Boolean
                Unit
            }
            2 -> {
                value as AnimatedContentTransitionScope<*>
                // No enter animation is used, whatever the scope's state.
                EnterTransition.None
            }
            3 -> value as r0_2
            4 -> {
                (value as (String) -> Any?).invoke("preset_card")
                Unit
            }
            else -> {
                // The builder gets s, '-', u, '-' and zero padding in that order.
                // PortraitMappingFunction's else branch makes the same calls without the two '-'
                // separators.
                val builder = value as k_2.a_2
                k_2.e_2.s(builder)
                l_2.b(builder, '-')
                k_2.e_2.u(builder)
                l_2.b(builder, '-')
                builder.g(Padding.ZERO)
                Unit
            }
        }
}
