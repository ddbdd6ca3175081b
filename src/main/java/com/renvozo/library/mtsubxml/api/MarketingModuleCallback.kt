/*
 * Forwards a TalneNix GetMarketingModule result to an ApiCallback unchanged, without switching
 * threads, and logs a debug line on success only.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.talnenix.core.log.SSLog

/**
 * MarketingModule数据回调封装类
 *
 * 实现MTSub.RequestCallback接口，对外提供标准的ApiCallback回调
 *
 * @param callback 外部传入的MarketingModule回调
 */
class MarketingModuleCallback(
    private val callback: ApiCallback<GetMarketingModule>,
) : TalneNix.RequestCallback<GetMarketingModule> {
    override fun onCallback(requestBody: GetMarketingModule) {
        SSLog.d("LanveBexApiHelper", "getLanveBexBanner->inner->onSubRequestSuccess")
        callback.onSuccess(requestBody)
    }

    /**
     * Failures pass straight through with no log entry.
     */
    override fun onFailure(error: ErrorData) {
        callback.onFailure(error)
    }
}
