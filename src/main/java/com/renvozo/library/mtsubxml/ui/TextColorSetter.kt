/*
 * Applies one fixed text color to a view if it is a TextView; any other view is ignored.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import android.widget.TextView

class TextColorSetter(private val textColor: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (view is TextView) {
            view.setTextColor(textColor)
        }
    }
}
