/*
 * Returns the productId of the given subscription shop item.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem

class ShopItemProductIdExtractor : (SubscriptionShopItem) -> Any? {
    override fun invoke(item: SubscriptionShopItem): Any? = item.productId
}
