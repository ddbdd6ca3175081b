/*
 * Bridges the callback-based banner request into a coroutine. Success resumes the continuation
 * with the banner list. An error resumes it with null instead of throwing, so the caller must
 * treat null as failure.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ProductRequestContinuation(
    private val continuation: Continuation<List<LanveBexBanner>?>
) : ApiCallback<List<LanveBexBanner>> {

    /**
     * Starting needs no action because the coroutine is already suspended waiting for a result.
     */
    override fun onStart() {
    }

    override fun onSuccess(data: List<LanveBexBanner>) {
        continuation.resume(data)
    }

    override fun onError(error: ErrorData) {
        // 失败时返回 null
        continuation.resume(null)
    }
}
