/*
 * Hides the fragment's animatedLayout, when present, once an animation ends; a null binding at
 * that point throws.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import util.ViewUtils

/**
 * 动画结束后隐藏布局的监听器。
 */
class AnimationEndHider(val activity: MDSubDialogFragment) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        activity.binding!!.animatedLayout?.let { ViewUtils.hideView(it) }
    }
}
