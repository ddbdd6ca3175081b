/*
 * Runs one untyped call chosen by a fixed integer kind. Kind 0 pulls the face id from a pair that
 * holds a DisplaySortKey, kind 1 calls g on its argument with 0 and null, and any other kind fills
 * a builder in three steps. Only kind 0 returns a value; the others return Unit. An argument of
 * the wrong type throws ClassCastException.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

import O0.e_2
import kotlinx.datetime.format.A_2
import kotlinx.datetime.format.j_2
import kotlinx.datetime.format.k_2
import kotlinx.datetime.format.l_2
import kotlinx.datetime.format.v
import kotlinx.datetime.format.y_2

/**
 * Function object whose behaviour is chosen by [kind].
 */
class PortraitBuildFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (kind) {
            // Only the pair's second element is read; the first is ignored.
            0 -> ((value as Pair<*, *>).second as DisplaySortKey).faceId
            1 -> {
                (value as e_2).g(0, null)
                Unit
            }
            else -> {
                val builder = value as k_2.b_2
                // The builder gets c, then l_2.a with a nested function, then f, in that order.
                builder.c(v.a.value as j_2)
                l_2.a(
                    builder,
                    arrayOf<(Any?) -> Any?>(PortraitParsingFunction(2)),
                    androidx.compose.material3.carousel.v(2),
                )
                builder.f(A_2.a.value as y_2)
                Unit
            }
        }
}
