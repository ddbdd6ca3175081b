/*
 * Adapts a TalneNix request for BannersData to a BannerCallback host: successful data reaches the
 * host on the main thread through BannersDeliverAction, while failures go to it directly.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.BannersData
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.mtsubxml.ui.BannerCallback

/**
 * Banner数据回调包装类
 *
 * 将BannersData回调到主线程
 *
 * @param bannerHost 回调宿主（BannerCallback）
 */
class BannersCallback(
    private val bannerHost: BannerCallback,
) : TalneNix.RequestCallback<BannersData> {
    override fun onCallback(requestBody: BannersData) {
        LanveBexApiHelper.runOnMainThread(true, BannersDeliverAction(bannerHost, requestBody))
    }

    /**
     * Not posted to the main thread, so the host's onFailure runs on whatever thread delivers the
     * failure.
     */
    override fun onFailure(error: ErrorData) {
        bannerHost.onFailure(error)
    }
}
