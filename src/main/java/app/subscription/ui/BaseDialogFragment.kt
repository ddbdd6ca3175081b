/*
 * Base for dialog fragments that fill the screen and may take a theme from their arguments. The
 * final onCreateView wraps the inflater in the theme stored under KEY_THEME and passes it to
 * createContentView. onViewCreated then pads the returned view for the system bars through
 * InsetsPaddingListener.
 */
package app.subscription.ui

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.renvozo.library.mtsubxml.R

open class BaseDialogFragment : DialogFragment() {

    /**
     * Theme applied to the inflater; it stays 0 unless a usable theme id came in the arguments.
     */
    var themeResId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.talnenix_ModularVip__BaseDialog
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // The soft keyboard neither resizes nor pans the dialog window.
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )

        // Writes the edited attributes back so the window takes the full-screen size and bottom
        // gravity.
        dialog.window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
            dialog.window?.attributes = this
        }
        return dialog
    }

    /**
     * Handle the theme parameters brought from the outside and convert it to the inflater for subclass
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var themeInflater = inflater
        val themeId = arguments?.getInt(KEY_THEME)
        // A missing argument reads as 0 (the Bundle.getInt default) and fails the mask tests. So
        // do -1 and any value whose bits 24–31 or 16–23 are all zero, and in each of these cases
        // the plain inflater is kept.
        if (themeId != null && themeId != -1 && themeId and 0xffffff.inv() != 0 && themeId and 0x00ff0000 != 0) {
            themeResId = themeId
            themeInflater = themeInflater.cloneInContext(
                ContextThemeWrapper(activity, themeId)
            )
        }
        return createContentView(themeInflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view, InsetsPaddingListener())
    }

    open fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return null
    }

    companion object {
        const val KEY_THEME = "key_theme"
    }
}
