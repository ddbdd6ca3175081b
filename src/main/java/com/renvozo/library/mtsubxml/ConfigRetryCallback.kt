/*
 * Retries the full config request after each failure with a doubling wait, and preloads configs on
 * success unless error_code is "304". Each retry gets a fresh callback holding its own delay, so
 * the chain ends once doubling reaches the 300,000 ms cap.
 */
package com.renvozo.library.mtsubxml

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetConfigAllData
import com.renvozo.library.talnenix.core.api.GetConfigAllRequest
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.pricing.preloadConfigs

/**
 * 拉取失败后按倍增的间隔重试，间隔达到300秒时停止重试
 */
class ConfigRetryCallback(private val delayMillis: Long) : GetConfigAllRequest.GetConfigAllRequestCallback {
    override fun requestOk(requestBody: GetConfigAllData) {
        if ("304" != requestBody.error_code) preloadConfigs()
    }

    override fun requestError(error: ErrorData) {
        val runDelayMillis = (delayMillis shl 1).coerceAtMost(300_000L)
        if (runDelayMillis < 300_000L) {
            subscriptionWorkScope.launch {
                // A doubled value of exactly 1,000 ms (from 500) retries at once. Then 2,000,
                // 4,000 … 256,000; the next doubles to 512,000, is capped to 300,000 and stops.
                if (runDelayMillis != 1_000L) delay(runDelayMillis)
                TalneNix.getConfigAll(RuntimeInfo.defaultAppId, ConfigRetryCallback(runDelayMillis))
            }
        }
    }
}
