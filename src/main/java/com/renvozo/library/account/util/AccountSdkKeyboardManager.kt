package com.renvozo.library.account.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard for the login pages.
 */
object AccountSdkKeyboardManager {
    /** Focuses the view and shows the keyboard for it; a missing activity or view does nothing. */
    @JvmStatic
    fun forceOpenKeyboard(activity: Activity?, view: View?) {
        if (activity == null || view == null) return
        view.requestFocus()
        inputMethodManager(activity)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Hides the keyboard that the view holds. */
    @JvmStatic
    fun forceCloseKeyboard(activity: Activity?, view: View?): Boolean {
        if (activity == null || view == null) return false
        // True when the keyboard was showing and is now hidden.
        return inputMethodManager(activity)?.hideSoftInputFromWindow(view.windowToken, 0) == true
    }

    /** Hides the keyboard of whatever view has the focus in the activity. */
    @JvmStatic
    fun closeKeyboard(activity: Activity?) {
        if (activity == null) return
        val focus = activity.currentFocus ?: activity.window?.decorView ?: return
        forceCloseKeyboard(activity, focus)
    }

    private fun inputMethodManager(activity: Activity): InputMethodManager? =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
