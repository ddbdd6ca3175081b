/*
 * One callable class whose integer kind picks one of three unrelated behaviours, and each branch
 * casts its argument, so an argument of the wrong type for the kind fails at runtime.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import weldarex.HomeMakeupLookDisplay

/** Small one-argument callbacks, chosen by [kind]. */
class ViewCallbacks(private val kind: Int) : (Any?) -> Any? {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            // Builds a key such as "a1:l2" from artist id a1 and look id l2.
            0 -> {
                val look = p1 as HomeMakeupLookDisplay
                "${look.artistId}:${look.lookId}"
            }
            // Calls the given string consumer once with a fixed text, then returns Unit.
            1 -> {
                val emit = p1 as (String) -> Unit
                emit("message")
                Unit
            }
            else -> {
                // Any kind other than 0 or 1 lands here and turns on exposing test tags as
                // resource ids.
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.testTagsAsResourceId = true
                Unit
            }
        }
}
