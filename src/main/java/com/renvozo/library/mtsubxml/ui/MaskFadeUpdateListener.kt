/*
 * Sets mask alpha to the animated Float and moves the card down by (1 - value) × cardHeight;
 * running from 1 to 0 hides both.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.ValueAnimator
import android.view.View

/**
 * 遮罩透明度动画更新监听器，同时处理遮罩透明度和卡片位移。
 */
class MaskFadeUpdateListener(
    val maskBackground: View,
    val dialogCard: View,
    val cardHeight: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as? Float ?: return
        maskBackground.alpha = value
        dialogCard.translationY = (1f - value) * cardHeight
    }
}
