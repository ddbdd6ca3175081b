/*
 * Passes a marketing response or error straight through to an ApiCallback, logging on success.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.talnenix.core.log.SSLog

/**
 * Banner 获取 Callback
 */
internal class MarketingBannerCallback(
    private val callback: ApiCallback<GetMarketingModule>,
) : TalneNix.RequestCallback<GetMarketingModule> {

    override fun onCallback(module: GetMarketingModule) {
        SSLog.d("LanveBexApiHelper", "getLanveBexBanner->inner->onSubRequestSuccess")
        callback.onSuccess(module)
    }

    override fun onFailure(error: ErrorData) {
        // The error is forwarded unchanged, and neither path calls onComplete.
        callback.onFailure(error)
    }
}
