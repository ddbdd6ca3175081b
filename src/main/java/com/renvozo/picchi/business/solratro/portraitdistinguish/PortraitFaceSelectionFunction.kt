/*
 * Has three branches by kind. Kind 0 returns a candidate's primary order value as a sort selector,
 * and kind 1 gives ExitTransition.None. Any other kind calls a string callback with
 * "portrait_face_selection" and returns Unit.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceCandidate

/**
 * Function object whose behaviour is chosen by [kind].
 */
class PortraitFaceSelectionFunction(val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? =
        when (kind) {
            // PortraitSortFunction kind 0 reads order.secondary from the same kind of candidate.
            0 -> (value as PortraitDistinguishFaceCandidate).order.primary
            1 -> {
                value as AnimatedContentTransitionScope<*>
                ExitTransition.None
            }
            else -> {
                (value as (String) -> Any?).invoke("portrait_face_selection")
                Unit
            }
        }
}
