/*
 * Handles the marketing-module response for the tab that is current when the response arrives. The
 * parsed banners, top banner position and bizCode go into the presenter's per-tab maps, the tab is
 * refreshed, a QA event is emitted, and the banner controller redraws if one exists. A failure
 * only shows a network-error toast.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.ApiCallback

/**
 * 营销模块请求回调，结果按当前 tab 缓存
 */
class MarketingInfoCallback2(private val presenter: LanveBexDialogPresenter) : ApiCallback<GetMarketingModule> {
    override fun onSuccess(response: GetMarketingModule) {
        val banners = presenter.parseMarketingBanners(response)
        // The tab is read when the response arrives, so switching tabs while the request is in
        // flight files the result under the new tab.
        val tab = presenter.fragment.currentTab
        val topBannerPosition = response.marketing_info?.horizontal_banner_position
        val bizCode = response.marketing_info?.top_navigation?.title_icon_url ?: ""
        presenter.marketingByTab[tab] = banners
        presenter.topBannerByTab[tab] = topBannerPosition
        presenter.bizCodeByTab[tab] = bizCode
        presenter.updateMarketingTab(tab)
        TalneNixWindowQaEvents.emitSubscriptionBannerLoaded(
            presenter.config,
            presenter.fragment.bannerRequestKey,
            banners,
            response
        )

        val controller = presenter.fragment.bannerController ?: return
        controller.updateBannerView(
            bannerConfigs = banners,
            topBannerPosition = response.marketing_info?.horizontal_banner_position
        )
    }

    override fun onFailure(error: ErrorData) {
        presenter.showToastMessage(RuntimeInfo.applicationContext?.resources?.getString(R.string.talnenix_vip__vip_sub_network_error).toString())
    }
}
