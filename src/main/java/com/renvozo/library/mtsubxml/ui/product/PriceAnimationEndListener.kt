package com.renvozo.library.mtsubxml.ui.product

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.renvozo.library.talnenix.bean.ProductListData

/**
 * 价格动画结束监听器。
 *
 * 动画结束后调用 [LanveBexProductAdapter.buildPriceDescription]（最后一个参数为 `true`）
 * 设置最终的价格文本，并将 [LanveBexProductAdapter.animateRedPacket] 置为 `false`、
 * [LanveBexProductAdapter.useRedPacketPrice] 置为 `true`。
 *
 * @property holder 当前商品卡片 ViewHolder，用于设置价格文本。
 * @property adapter 商品适配器，用于生成价格文本。
 * @property data 当前商品数据。
 * @property targetPrice 动画终点的目标价格。
 */
class PriceAnimationEndListener(private val holder: LanveBexProductAdapter.ProductViewHolder, private val adapter: LanveBexProductAdapter, private val data: ProductListData.ListData, private val targetPrice: Float) : AnimatorListenerAdapter() {
    /**
     * This also runs after a cancel, so the final price and both flags are applied even when the
     * animation is cut short.
     */
    override fun onAnimationEnd(animation: Animator) {
        holder.priceView.text = adapter.buildPriceDescription(data, targetPrice, true)
        adapter.animateRedPacket = false
        adapter.useRedPacketPrice = true
    }
}
