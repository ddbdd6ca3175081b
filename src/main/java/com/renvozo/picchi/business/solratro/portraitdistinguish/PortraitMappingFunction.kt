/*
 * A six-way switch by kind. Kind 0 reads a DisplaySortKey's image from a pair, 1 gives
 * ExitTransition.None, and 2 casts to String and drops it. Kind 3 maps LoRA snapshots to their
 * image URLs, 4 calls a string callback with "preset_card", and any other kind fills a builder.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.k_2

/**
 * Function object whose behaviour is chosen by [kind].
 */
class PortraitMappingFunction(val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> ((value as Pair<*, *>).second as DisplaySortKey).image
            1 -> {
                value as AnimatedContentTransitionScope<*>
                ExitTransition.None
            }
            2 -> {
                value as String
                Unit
            }
            // Keeps the list's order and size; an empty list gives an empty list.
            3 -> (value as List<LoraItemSnapshot>).map { it.imageUrl }
            4 -> {
                (value as (String) -> Any?).invoke("preset_card")
                Unit
            }
            else -> {
                // Calls s, u and zero padding with no separator between them, unlike
                // PortraitEnterFunction's else branch, which inserts '-' twice.
                val builder = value as k_2.a_2
                k_2.e_2.s(builder)
                k_2.e_2.u(builder)
                builder.g(Padding.ZERO)
                Unit
            }
        }
}
