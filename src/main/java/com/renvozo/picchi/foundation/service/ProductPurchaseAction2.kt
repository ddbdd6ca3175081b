/*
 * Turns a tapped shop item into a purchase. It matches the item's productId against the products
 * already loaded in VipPayWindow, then starts that purchase with the page source and source id.
 */
package com.renvozo.picchi.foundation.service

import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem

/**
 * 商品购买动作处理类
 * 按商品 ID 在已加载的商品列表中查找商品并发起购买
 */
class ProductPurchaseAction2(
    private val purchaseManager: VipPayWindow,
    private val hostFragment: FragmentActivity,
    private val pageSource: Int,
    private val sourceId: String
) : (SubscriptionShopItem) -> Unit {

    override fun invoke(item: SubscriptionShopItem) {
        // Does nothing when the list is not loaded yet or when no product_id matches.
        val productList = purchaseManager.productList ?: return
        val product = productList.firstOrNull { it.product_id == item.productId } ?: return
        purchaseManager.startPurchase(
            product,
            hostFragment,
            needShop = false,
            pageSource = pageSource,
            sourceId = sourceId
        )
    }
}
