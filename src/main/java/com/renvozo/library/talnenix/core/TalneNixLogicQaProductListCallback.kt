/*
 * Decorates a request callback so that each success or failure first emits a QA diagnostics event
 * tagged with the auth state and endpoint. It then hands the result unchanged to the wrapped
 * callback.
 */
package com.renvozo.library.talnenix.core

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.qa.TalneNixQaDiagnostics

internal class TalneNixLogicQaProductListCallback<T>(
    private val authState: String,
    private val endpoint: String,
    private val callback: TalneNix.RequestCallback<T>
) : TalneNix.RequestCallback<T> {

    /**
     * Mirrors the wrapped callback's weak-reference choice so callers treat the wrapper like the
     * original.
     */
    override fun isWeakReferenceCallBack(): Boolean = callback.isWeakReferenceCallBack()

    override fun onCallback(requestBody: T) {
        TalneNixQaDiagnostics.emit(
            "product_list_fetch_success",
            TalneNixQaDiagnostics.attrs(
                "auth_state", authState,
                "endpoint", endpoint,
                "cache_key", "product_list"
            )
        )
        callback.onCallback(requestBody)
    }

    override fun onFailure(error: ErrorData) {
        // Failure events carry the error code and message instead of the cache key.
        TalneNixQaDiagnostics.emit(
            "product_list_fetch_failure",
            TalneNixQaDiagnostics.attrs(
                "auth_state", authState,
                "endpoint", endpoint,
                "error_code", error.error_code,
                // 不能假设上游 message 一定存在
                "error_message", error.message.orEmpty()
            )
        )
        callback.onFailure(error)
    }
}
