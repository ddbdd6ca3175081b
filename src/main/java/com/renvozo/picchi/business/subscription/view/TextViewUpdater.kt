/*
 * Reapplies the text color it and the given text to an existing TextView on each call.
 */
package com.renvozo.picchi.business.subscription.view

import android.widget.TextView

internal class TextViewUpdater(
    private val it: Int,
    private val annotated: CharSequence,
) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.setTextColor(it)
        textView.text = annotated
    }
}
