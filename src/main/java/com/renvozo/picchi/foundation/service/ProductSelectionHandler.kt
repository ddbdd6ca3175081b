/*
 * Looks up the owner's product whose product_id matches the chosen shop item and starts its
 * purchase with the held activity and source values.
 */
package com.renvozo.picchi.foundation.service

import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem

class ProductSelectionHandler(
    private val owner: VipPayWindow,
    private val host: FragmentActivity,
    private val source: Int,
    private val entrySource: String
) : (SubscriptionShopItem) -> Unit {
    override fun invoke(item: SubscriptionShopItem) {
        val product = owner.productList?.firstOrNull { it.product_id == item.productId }
        // A null product list or no matching id makes the call do nothing.
        if (product != null) {
            owner.payProduct(product, host, false, source, entrySource)
        }
    }
}
