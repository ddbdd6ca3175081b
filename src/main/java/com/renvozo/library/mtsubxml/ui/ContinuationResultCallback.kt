/*
 * Bridges an ApiCallback to a coroutine Continuation: success resumes with the banner list, and
 * failure resumes with null.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 协程回调适配：将 API 回调桥接到 Continuation，失败时恢复为 null。
 */
class ContinuationResultCallback(
    val continuation: Continuation<List<LanveBexBanner>?>
) : ApiCallback<List<LanveBexBanner>> {
    /**
     * Cancellation resumes nothing; only success or failure resumes the continuation, and a
     * Continuation may be resumed once.
     */
    override fun onCancel() {}
    override fun onSuccess(request: List<LanveBexBanner>) {
        continuation.resume(request)
    }

    override fun onFailure(error: ErrorData) {
        continuation.resume(null)
    }
}
