package com.renvozo.library.mtsubxml.widget

import android.app.Dialog
import android.content.Context
import android.view.Window
import androidx.annotation.StyleRes

/**
 * Base of the subscription SDK's plain dialogs: a title-less dialog in the window's theme; the
 * subclasses set their content and window style in onCreate/show.
 */
open class BaseDialog(context: Context, @StyleRes themeResId: Int) : Dialog(context, themeResId) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
