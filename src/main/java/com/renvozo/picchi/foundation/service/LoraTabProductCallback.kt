/*
 * Adapts the LoRA tab product request to a coroutine by resuming the held continuation with a
 * Result: success carries the whole response, and failure wraps the error message.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.NewProductListsData
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class LoraTabProductCallback(
    private val continuation: CancellableContinuation<Result<NewProductListsData>>
) : TalneNix.RequestCallback<NewProductListsData> {
    override fun onCallback(requestBody: NewProductListsData) {
        continuation.resume(Result.success(requestBody))
    }

    override fun onFailure(error: ErrorData) {
        SafeLogger.w("VipManager", "获取 LoRA Tab 商品失败: ${error.message}")
        // Failures resume rather than throw, so the awaiting caller must check the Result.
        continuation.resume(Result.failure(IllegalStateException(error.message)))
    }
}
