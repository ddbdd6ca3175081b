/*
 * Listener for a background fade that, when the animation ends, sets the window background to a
 * solid drawable of the target color, so the window keeps the exact end color after the last
 * frame.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.ColorDrawable
import android.view.Window

class ColorBackgroundListener(
    private val window: Window,
    private val toColor: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        window.setBackgroundDrawable(ColorDrawable(toColor))
    }
}
