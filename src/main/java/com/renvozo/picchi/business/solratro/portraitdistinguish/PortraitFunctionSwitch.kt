/*
 * Branches by kind. Kind 0 returns a face input's id, and kind 1 returns ExitTransition.None for
 * any animated-content scope. Any other kind reads a string at index 0 through
 * CursorNonNullStringReader.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

import O0.c_2
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceInput
import com.renvozo.picchi.foundation.db.CursorNonNullStringReader

/**
 * Function object whose behaviour is chosen by [kind].
 */
class PortraitFunctionSwitch(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> (value as PortraitDistinguishFaceInput).id
            1 -> {
                value as AnimatedContentTransitionScope<*>
                ExitTransition.None
            }
            else -> CursorNonNullStringReader.readString(0, value as c_2, "cursor")
        }
}
