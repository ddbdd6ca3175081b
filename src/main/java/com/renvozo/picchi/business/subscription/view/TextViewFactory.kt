/*
 * Builds a TextView with text color it, 12 sp text, no extra line spacing and no font padding.
 */
package com.renvozo.picchi.business.subscription.view

import android.content.Context
import android.widget.TextView

internal class TextViewFactory(
    private val it: Int,
) : (Context) -> TextView {
    override fun invoke(context: Context): TextView = TextView(context).apply {
        setTextColor(it)
        textSize = 12f
        setLineSpacing(0f, 1f)
        includeFontPadding = false
    }
}
