/*
 * Adapts the product list callback to a coroutine continuation, resuming with the list on success
 * and with null on any error, so errors reach the caller as null rather than an exception.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.mtsubxml.api.ApiCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ProductListContinuation(private val continuation: Continuation<ProductListsData?>) : ApiCallback<ProductListsData> {
    /**
     * hideLoading does nothing here.
     */
    override fun hideLoading() = Unit
    override fun onSuccess(response: ProductListsData) = continuation.resume(response)
    override fun onError(error: ErrorData) = continuation.resume(null)
}
