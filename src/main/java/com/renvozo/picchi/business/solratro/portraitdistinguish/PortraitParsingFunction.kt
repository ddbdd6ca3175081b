/*
 * Kind 0 reads a DisplaySortKey's fallback from a pair, and kind 1 calls a string callback with
 * "preset_card". Any other kind passes 't' to l_2.b for a builder.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

import kotlinx.datetime.format.k_2
import kotlinx.datetime.format.l_2

/**
 * Function object whose behaviour is chosen by [kind].
 */
class PortraitParsingFunction(val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> ((value as Pair<*, *>).second as DisplaySortKey).fallback
            1 -> {
                (value as (String) -> Any?).invoke("preset_card")
                Unit
            }
            else -> {
                // PortraitBuildFunction constructs kind 2 of this class, which lands in this
                // branch.
                val builder = value as k_2.b_2
                l_2.b(builder, 't')
                Unit
            }
        }
}
