/*
 * Bridges an ApiCallback to a suspended coroutine. Success resumes it with the module, and failure
 * resumes it with an exception.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 协程桥接对象
 *
 * @param continuation
 */
class MarketingContinuationCallback(
    private val continuation: kotlin.coroutines.Continuation<GetMarketingModule>,
) : ApiCallback<GetMarketingModule> {
    override fun onSuccess(data: GetMarketingModule) {
        continuation.resume(data)
    }

    override fun onFailure(error: ErrorData) {
        // Only the error message is kept in the RuntimeException. Resuming a continuation twice
        // throws IllegalStateException, so only one of these methods may run.
        continuation.resumeWithException(RuntimeException(error.message))
    }
}
