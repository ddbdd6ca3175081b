package com.renvozo.picchi.foundation.service

import com.renvozo.picchi.business.subscription.model.SubscriptionShopTab

class ShopTabProductUpdater(
    private val tabs: java.util.ArrayList<LoraSubscriptionTabData>,
    private val target: VipPayWindow
) : (SubscriptionShopTab) -> Unit {
    override fun invoke(tab: SubscriptionShopTab) {
        // Only the first tab whose entranceBizCode matches the tab id is used. No match or a null
        // product leaves the window unchanged.
        tabs.find { it.entranceBizCode == tab.id }?.product?.let { data ->
            target.retainPopups = data.retain_popup
            target.productList = data.product_list
            // 更新选中的商品key
            target.selectedProductKey = findDefaultProductId(data.product_list)
        }
    }
}
