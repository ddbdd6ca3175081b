/*
 * Resumes a suspended coroutine from an ApiCallback. An ErrorData is turned into a
 * RuntimeException that keeps only its message, so the other ErrorData fields are lost to the
 * awaiting caller.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductListsData
import kotlin.Result
import kotlin.coroutines.Continuation

internal class ProductListsCallback(private val continuation: Continuation<ProductListsData>) :
    ApiCallback<ProductListsData> {

    override fun onSuccess(request: ProductListsData) {
        continuation.resumeWith(Result.success(request))
    }

    override fun onError(error: ErrorData) {
        continuation.resumeWith(Result.failure(RuntimeException(error.message)))
    }

}
