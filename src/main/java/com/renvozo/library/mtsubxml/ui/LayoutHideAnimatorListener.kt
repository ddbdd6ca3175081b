/*
 * Animator listener that hides the layout through ViewUtils when an animation ends; Android also
 * calls onAnimationEnd after a cancel, so a cancelled animation hides it too.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.LinearLayout
import utils.ViewUtils

/**
 * 隐藏布局的动画监听器
 */
class LayoutHideAnimatorListener(private val layout: LinearLayout) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        ViewUtils.hide(layout)
    }
}
