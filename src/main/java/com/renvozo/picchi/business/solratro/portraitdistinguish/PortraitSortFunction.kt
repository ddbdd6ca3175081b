/*
 * Kind 0 reads a candidate's secondary order, kind 1 negates an Int, and any other kind calls a
 * string callback with "preset_card".
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceCandidate

/**
 * Function object whose behaviour is chosen by [kind].
 */
class PortraitSortFunction(val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> (value as PortraitDistinguishFaceCandidate).order.secondary
            // Used as a key, this makes an ascending sort put larger values first: 3 and 5 become
            // -3 and -5, so 5 sorts first. Int.MIN_VALUE negates to itself.
            1 -> -(value as Int)
            else -> {
                (value as (String) -> Any?).invoke("preset_card")
                Unit
            }
        }
}
