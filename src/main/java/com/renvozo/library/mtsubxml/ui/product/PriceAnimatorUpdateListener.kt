package com.renvozo.library.mtsubxml.ui.product

import android.animation.ValueAnimator
import com.renvozo.library.talnenix.bean.ProductListData

/**
 * 价格动画帧更新监听器。
 *
 * 每一帧调用 [LanveBexProductAdapter.buildPriceDescription] 将当前插值的价格格式化后
 * 写入价格文本。动画结束后由 [PriceAnimationEndListener] 设置最终文本。
 *
 * @property holder 当前商品卡片 ViewHolder，用于刷新价格文字。
 * @property adapter 商品适配器，用于生成价格文本。
 * @property data 当前商品数据。
 */
class PriceAnimatorUpdateListener(
    private val holder: LanveBexProductAdapter.ProductViewHolder,
    private val adapter: LanveBexProductAdapter,
    private val data: ProductListData.ListData
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(anim: ValueAnimator) {
        // The animator must produce Float values, as one built with ofFloat does; other types fail
        // this cast.
        val animValue = anim.animatedValue as Float
        // false marks an intermediate frame; the end listener passes true for the final text.
        val desc = adapter.buildPriceDescription(data, animValue, false)
        holder.priceView.text = desc
    }
}
