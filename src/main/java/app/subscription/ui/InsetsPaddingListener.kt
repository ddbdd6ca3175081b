/*
 * Pads a view so it clears the status bar above and the navigation bar below.
 */
package app.subscription.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class InsetsPaddingListener : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Replaces rather than adds, so repeated passes don't stack: status 24 and navigation 48
        // give padding (left, 24, right, 48).
        view.setPadding(
            view.paddingLeft,
            statusBars.top,
            view.paddingRight,
            navigationBars.bottom
        )
        return insets
    }
}
