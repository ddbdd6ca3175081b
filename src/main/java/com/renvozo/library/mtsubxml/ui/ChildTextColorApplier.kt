/*
 * Colors a TextView child that has no id: the selected color if its text is exactly ":", otherwise
 * the default color, including when the text is null. Any other view is left alone.
 */
package com.renvozo.library.mtsubxml.ui

class ChildTextColorApplier(
    private val selectedColor: Int,
    private val defaultColor: Int
) : (android.view.View) -> Unit {
    override fun invoke(child: android.view.View) {
        if (child is android.widget.TextView && child.id == android.view.View.NO_ID) {
            val text = child.text?.toString()
            val targetColor = if (text == ":") {
                selectedColor
            } else {
                defaultColor
            }
            child.setTextColor(targetColor)
        }
    }
}
