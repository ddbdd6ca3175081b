package com.renvozo.library.account.activity.screen.fragment

import android.view.KeyEvent

/**
 * A login page (fragment) that handles key presses before its activity: true means handled.
 */
interface OnKeyDownHandler {
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
}
