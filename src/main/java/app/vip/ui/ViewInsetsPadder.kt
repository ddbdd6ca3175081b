/*
 * Insets listener that sets a view's top padding to the status bar inset and its bottom padding to
 * the navigation bar inset, keeping the left and right padding.
 */
package app.vip.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class ViewInsetsPadder: OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {

        val statusBar =
            insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val navigationBars =
            insets.getInsets(WindowInsetsCompat.Type.navigationBars())

        v.setPadding(
            v.paddingLeft,
            statusBar.top,
            v.paddingRight,
            navigationBars.bottom
        )
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }
}
