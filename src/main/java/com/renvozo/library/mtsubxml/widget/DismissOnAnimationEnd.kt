/*
 * Listener that dismisses the red packet dialog once its animation ends; fadeInBackground attaches
 * it to the scale-down so the dialog goes only after the packet has shrunk away.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DismissOnAnimationEnd(private val dialog: RedPacketDialog) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        dialog.dismiss()
    }
}
