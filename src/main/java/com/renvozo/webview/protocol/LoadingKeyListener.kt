/*
 * Sends Back key events to LoadingProtocol.dismissPopup, whose result decides whether the key is
 * consumed; every other key passes through unhandled.
 */
package com.renvozo.webview.protocol

import android.view.KeyEvent
import android.view.View

internal class LoadingKeyListener(private val mProtocol: LoadingProtocol) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return mProtocol.dismissPopup()
        }
        return false
    }
}
