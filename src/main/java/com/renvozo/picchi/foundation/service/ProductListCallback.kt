/*
 * Adapts the product-list request to a coroutine, resuming with the first product_list entry
 * paired with the full response, or with null when that list is empty or the request fails.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.NewProductListsData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ProductListCallback(
    private val continuation: CancellableContinuation<Pair<ProductListData.ListData, NewProductListsData>?>
) : TalneNix.RequestCallback<NewProductListsData> {
    override fun onCallback(requestBody: NewProductListsData) {
        // Only the first entry is unpacked; any further entries are reachable only through the
        // response in the pair's second slot.
        val listData = requestBody.product_list.firstOrNull()
        if (listData != null) {
            continuation.resume(Pair(listData, requestBody))
        } else {
            SafeLogger.w("VipManager", "商品列表为空")
            continuation.resume(null)
        }
    }

    override fun onFailure(error: ErrorData) {
        SafeLogger.w("VipManager", "获取商品列表失败: ${error.message}")
        continuation.resume(null)
    }
}
