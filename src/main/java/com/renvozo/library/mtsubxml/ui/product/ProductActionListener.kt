package com.renvozo.library.mtsubxml.ui.product

import com.renvozo.library.talnenix.bean.ProductListData

/**
 * LanveBexProductAdapter 的动作回调接口。
 */
interface ProductActionListener {

    /**
     * 商品选中状态变化时触发。
     *
     * @param product 当前操作的商品数据。
     * @param position 商品在列表中的索引。
     * @param selected 是否选中。
     */
    fun onProductSelected(product: ProductListData.ListData, position: Int, selected: Boolean)

    /**
     * 商品卡片被点击时触发。
     *
     * @param product 被点击的商品数据。
     * @param position 商品在列表中的索引。
     */
    fun onProductClick(product: ProductListData.ListData, position: Int)

    /**
     * 升级会员按钮被点击时触发。
     *
     * @param product 升级目标商品数据。
     * @param position 商品在列表中的索引。
     */
    fun onUpgradeClick(product: ProductListData.ListData, position: Int)

    /**
     * 绑定倒计时时发现剩余时间已小于 0 时触发。
     */
    fun onCountdownFinished()
}
