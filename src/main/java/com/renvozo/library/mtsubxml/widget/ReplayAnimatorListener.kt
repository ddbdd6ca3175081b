/*
 * Listener that starts the given animator set again whenever the animation it listens to ends;
 * attached to that same set, it makes the set loop.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

class ReplayAnimatorListener(private val animatorSet: AnimatorSet) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animatorSet.start()
    }
}
