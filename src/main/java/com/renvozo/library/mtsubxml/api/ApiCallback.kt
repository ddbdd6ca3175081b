package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.bean.ErrorData

/**
 * Callback of the subscription screens' requests: start, loading state, the answer or its error,
 * cancel and completion. Every step is optional to the implementer.
 */
interface ApiCallback<T> {
    fun onStart() {}

    fun onLoading() {}

    fun showLoading() {}

    fun hideLoading() {}

    fun onSuccess(data: T) {}

    /** Requests report their errors here; by default the error goes on to [onFailure]. */
    fun onError(error: ErrorData) {
        onFailure(error)
    }

    fun onFailure(error: ErrorData) {}

    fun onCancel() {}

    fun onComplete() {}
}
