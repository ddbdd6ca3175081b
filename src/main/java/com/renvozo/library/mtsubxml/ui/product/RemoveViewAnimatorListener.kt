/*
 * Removes one icon view from a product card's item layout when an animation ends. The item layout
 * is cast to ViewGroup.
 */
package com.renvozo.library.mtsubxml.ui.product

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import android.widget.ImageView

/**
 * 动画结束后将指定图标视图从卡片容器中移除。
 *
 * @property holder 当前商品卡片 ViewHolder，用于获取父容器。
 * @property imageView 待移除的图标视图。
 */
class RemoveViewAnimatorListener(private val holder: LanveBexProductAdapter.ProductViewHolder, private val imageView: ImageView) : AnimatorListenerAdapter() {
    /**
     * Animator.cancel() also ends with onAnimationEnd, so a cancelled animation still removes the
     * icon.
     */
    override fun onAnimationEnd(animation: Animator) {
        (holder.itemLayout as ViewGroup).removeView(imageView)
    }
}
