/*
 * Turns an ApiCallback into a coroutine resume. Success resumes with the product lists and failure
 * resumes with null, so the suspended caller sees failure as a null result. onStart does nothing.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.mtsubxml.api.ApiCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ProductListsCallback(
    private val continuation: Continuation<ProductListsData?>,
) : ApiCallback<ProductListsData> {

    override fun onStart() = Unit

    override fun onSuccess(request: ProductListsData) {
        continuation.resume(request)
    }

    override fun onFailure(error: ErrorData) {
        continuation.resume(null)
    }
}
