/*
 * Looks up one product id in a product-list response and, if it is found, starts its purchase on
 * VipManager's scope. onResult gets false on a missing product or a request failure; otherwise it
 * is passed on to buyProductOnCallback to report.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.launch

class ProductIdQueryCallback(
    private val productId: String,
    private val onResult: (Boolean) -> Unit,
    private val activity: androidx.fragment.app.t,
    private val vipType: Int,
    private val sourceTag: String?
) : TalneNix.RequestCallback<ProductListData> {
    override fun onCallback(requestBody: ProductListData) {
        // Both lists are searched with data first, so when the id appears in both, the entry from
        // data wins.
        val product = (requestBody.data + requestBody.products)
            .firstOrNull { it.product_id == productId }

        if (product == null) {
            SafeLogger.w("VipManager", "queryProductByIds 商品为空 productId=$productId")
            onResult(false)
            return
        }

        // The purchase runs in a coroutine launched on VipManager.scope, so onCallback returns
        // before the purchase completes.
        VipManager.scope.launch {
            buyProductOnCallback(
                product = product,
                activity = activity,
                contractType = 4,
                vipType = vipType,
                paymentPeriod = "1",
                sourceTag = sourceTag,
                sourceType = 2,
                onResult = onResult
            )
        }
    }

    override fun onFailure(error: ErrorData) {
        SafeLogger.w("VipManager", "queryProductByIds 失败: ${error.message}")
        onResult(false)
    }
}
