/*
 * Helpers that inspect product lists and fold per-tab loading results into a single TabResult.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.talnenix.bean.ProductListData

internal fun hasPaidProducts(products: List<ProductListData.ListData>): Boolean {
    // Products of type 4 don't count as paid, and an empty list gives false.
    return products.any { it.product_type != 4 }
}

internal fun toTabResult(tabResults: List<Result<LoraSubscriptionTabData?>>, isOtherEntrance: Boolean): TabResult {
    return when {
        isOtherEntrance -> TabResult.Failure
        // An empty list becomes Success with no tabs; when only some tabs fail, the failures and
        // null tabs are dropped.
        tabResults.isNotEmpty() && tabResults.all { it.isFailure } -> TabResult.Failure
        else -> TabResult.Success(tabResults.mapNotNullTo(ArrayList()) { it.getOrNull() })
    }
}

internal fun findDefaultProductId(products: List<ProductListData.ListData>): String? {
    val paidProducts = products.filterNot { it.product_type == 4 }
    // Prefer a product marked as preferred, otherwise fall back to the first paid one
    val product = paidProducts.firstOrNull { it.preferred != -1 }
        ?: paidProducts.firstOrNull()
    // Null when the list is empty or every product has type 4.
    return product?.product_id
}
