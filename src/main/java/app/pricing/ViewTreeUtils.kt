/*
 * Checks whether a view is the given parent or lies beneath it by walking the parent chain.
 */
package app.pricing

import android.view.View

object ViewTreeUtils {
    fun isDescendantOf(view: View, parent: View): Boolean {
        var current: View? = view
        while (current != null) {
            if (current === parent) return true
            current = current.parent as? View
        }
        return false
    }
}
