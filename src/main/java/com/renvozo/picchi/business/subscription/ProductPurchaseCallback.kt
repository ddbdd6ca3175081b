/*
 * Starts a purchase through VipManager for the product passed in, using the activity and source
 * captured when the callback was built.
 */
package com.renvozo.picchi.business.subscription

import androidx.compose.material3.i0
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.picchi.foundation.service.VipManager

/**
 * It can be passed anywhere that takes a one-argument product handler.
 */
internal class ProductPurchaseCallback(
    private val activity: TokenRechargeActivity,
    private val source: Int,
) : Function1<ProductListData.ListData, Unit> {
    override fun invoke(product: ProductListData.ListData) {
        VipManager.instance.buyProductWithDefaults(
            product,
            activity,
            4,
            source,
            "1",
            onSubScribeResult = i0(1)
        )
    }
}
