/*
 * Recolors one child view. A TextView with no id gets the text color unless its parent is one of
 * the three protocol rows. A view that is not a TextView, ViewGroup or ImageView gets the
 * background color instead.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renvozo.library.mtsubxml.R

class ChildViewColorizer(
    private val textColor: Int,
    private val backgroundColor: Int
) : (View) -> Unit {
    override fun invoke(child: View) {
        // This is null when the parent is not a View, and null is never in the set, so such a
        // TextView is still recolored.
        val parentId = (child.parent as? View)?.id
        if (child is TextView && child.id == View.NO_ID) {
            if (parentId !in PROTOCOL_PARENT_IDS) {
                child.setTextColor(textColor)
            }
        }
        if (child !is TextView && child !is ViewGroup && child !is ImageView) {
            child.setBackgroundColor(backgroundColor)
        }
    }

    private companion object {
        val PROTOCOL_PARENT_IDS = setOf(
            R.id.talnenix_activity_us_ll,
            R.id.talnenix_activity_pp_ll,
            R.id.talnenix_activity_arm_ll
        )
    }
}
