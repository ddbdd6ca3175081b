/*
 * Fades and slides in step with one animator: each Float frame value becomes the fading view's
 * alpha and sets how far the sliding layout sits below its resting place.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.ValueAnimator
import android.view.View
import android.widget.RelativeLayout

/**
 * 用于处理值变化的监听器，根据动画值更新view的透明度和布局的平移。
 */
class AlphaTranslationListener(private val fadingView: View,
    private val slidingLayout: RelativeLayout, private val slideDistance: Float) : ValueAnimator.AnimatorUpdateListener {
    /**
     * 当动画值更新时，调整渐变视图的透明度和滑动布局的垂直平移。
     * @param animation ValueAnimator类型参数，用于获取当前动画的值。
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as? Float)?.let {
            // 调整渐变视图的透明度
            fadingView.alpha = it
            // 调整滑动布局的垂直平移
            val translationY = slideDistance * (1f - it)
            // At value 0 the layout is offset by the full slideDistance, and at 1 it rests at 0;
            // non-Float values are ignored.
            slidingLayout.translationY = translationY
        }
    }
}
