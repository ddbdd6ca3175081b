/*
 * Each frame sets mask alpha to the animated Float and card offset to (1 - value) × cardHeight, so
 * 0.5 and 400 give 200.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.ValueAnimator
import android.view.View

/**
 * 遮罩透明度与卡片位移动画更新监听器。
 */
class CardFadeUpdateListener(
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
