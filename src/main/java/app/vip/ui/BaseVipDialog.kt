/*
 * Base DialogFragment that sets a base style and builds a title-less, full-screen, bottom-aligned
 * window that does not resize for the keyboard. Subclasses supply their content through
 * createContentView. An optional key_theme argument that passes the resource-id check is stored in
 * theme and wraps the inflater in a themed context. The root view then gets status bar and
 * navigation bar padding.
 */
package app.vip.ui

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

open class BaseVipDialog: DialogFragment() {

    @JvmField
    var theme = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.talnenix_ModularVip__BaseDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // The changed attributes are assigned back through the window's attributes setter so that
        // the window applies them.
        dialog.window?.attributes?.apply {
            width =
                WindowManager.LayoutParams.MATCH_PARENT
            height =
                WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
            dialog.window?.attributes = this
        }

        return dialog
    }



    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        var inflater = inflater
        // getInt returns 0 when the key is missing, and the mask checks reject 0, so the default
        // inflater is kept. For example, 0x7F0E0012 passes because both its top byte and its
        // second byte are nonzero.
        arguments?.getInt(
            "key_theme"
        )?.let {
            // 仅在主题为有效的资源 id 时才套用
            if (it == -1 || (it and -0x1000000) == 0 || (it and 0x00FF0000) == 0) {
                return@let
            }
            theme = it
            inflater = inflater.cloneInContext(
                ContextThemeWrapper(
                    activity,
                    it
                )
            )
        }

        return createContentView(inflater, container)
    }

    /**
     * By default no view is supplied; subclasses override this to build their content with the
     * inflater, which may be themed.
     */
    open fun createContentView(inflater: LayoutInflater, group: ViewGroup?): View? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(view, ViewInsetsPadder())
    }
}
