/*
 * Turns the marketing-material request into a coroutine result, resuming with the response on
 * success and with null on failure after a warning log.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class MarketingMaterialCallback(
    private val continuation: CancellableContinuation<GetMarketingModule?>
) : TalneNix.RequestCallback<GetMarketingModule> {
    override fun onCallback(requestBody: GetMarketingModule) {
        SafeLogger.d("VipManager", "获取营销素材成功")
        continuation.resume(requestBody)
    }

    override fun onFailure(error: ErrorData) {
        // Resuming with null instead of an exception keeps the awaiting coroutine from throwing,
        // so callers must treat null as no material.
        SafeLogger.w("VipManager", "获取营销素材失败: ${error.message}")
        // 失败时返回空
        continuation.resume(null)
    }
}
