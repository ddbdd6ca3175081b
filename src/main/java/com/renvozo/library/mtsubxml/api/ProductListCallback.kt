/*
 * Turns a single product-list response into the multi-list shape and resumes a suspended coroutine
 * with it. On failure it resumes with a RuntimeException holding the error message.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import kotlin.Result
import kotlin.coroutines.Continuation

internal class ProductListCallback(private val continuation: Continuation<ProductListsData>) :
    TalneNix.RequestCallback<ProductListData> {

    override fun onCallback(requestBody: ProductListData) {
        // Falls back to data when products is empty
        val products = requestBody.products.ifEmpty {
            // This only swaps one empty list for another, so when both lists are empty the result
            // is an empty list.
            requestBody.data.ifEmpty { emptyList() }
        }
        // Every product goes into one list entry with style 1. For example, three products give a
        // product_list of size one that holds all three.
        val data = ProductListsData(
            product_list = listOf(
                ProductListsData.ProductList(
                    style = 1,
                    products = products
                )
            )
        )
        continuation.resumeWith(Result.success(data))
    }

    override fun onFailure(error: ErrorData) {
        continuation.resumeWith(Result.failure(RuntimeException(error.message)))
    }

}
