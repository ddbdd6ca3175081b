/*
 * Turns a tapped shop item into a payment. It looks the item up in a product list given at
 * construction, not the one held by VipPayWindow, and passes on the touch type and material id
 * from SinglePurchaseInfo.
 */
package com.renvozo.picchi.foundation.service

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.NewProductListsData
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * 购买处理器
 * 按商品 ID 在商品列表中查找商品并发起购买
 *
 * @param productList 商品列表
 * @param purchaseManager 购买管理器
 * @param hostFragment 宿主 Activity
 * @param purchaseParams 购买参数
 */
class PurchaseItemHandler(
    private val productList: NewProductListsData,
    private val purchaseManager: VipPayWindow,
    private val hostFragment: FragmentActivity,
    private val purchaseParams: SinglePurchaseInfo
) : (SubscriptionShopItem) -> Unit {

    override fun invoke(item: SubscriptionShopItem) {
        SafeLogger.debug("VipPayWindow", "购买商品: ${item.title}")
        // An item whose productId is missing from product_list is ignored after the log line, and
        // no payment starts.
        val product = productList.product_list.firstOrNull {
            it.product_id == item.productId
        } ?: return

        purchaseManager.payProduct(
            product,
            hostFragment,
            false,
            purchaseParams.touchType,
            purchaseParams.materialId
        )
    }
}
