/*
 * Applies a reloaded marketing module to one tab: it parses the banners, emits a QA event, and
 * writes the banners, top banner position and title icon URL into the presenter's per-tab maps. It
 * redraws the banner and tab layout only when that tab is the one on screen.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.api.ApiCallback

/**
 * 登录后单个 Tab 的 Banner 重拉 ApiCallback。
 */
class TabBannerReloadCallback(
    private val presenter: LanveBexDialogPresenter,
    private val tabKey: String,
    private val tabType: Int,
) : ApiCallback<GetMarketingModule> {
    override fun onSuccess(request: GetMarketingModule) {
        val result = presenter.parseMarketingBanners(request)
        val topPosition = request.marketing_info?.top_banner_position
        // Missing marketing info leaves the position null and the icon URL empty.
        val titleIconUrl = request.marketing_info?.top_navigation?.title_icon_url.orEmpty()

        TalneNixWindowQaEvents.emitSubscriptionBannerLoaded(
            presenter.config,
            tabKey,
            result,
            request,
        )

        // 同步缓存，然后只针对当前 Tab 更新可见区域
        presenter.marketingByTab[tabType] = result
        presenter.topBannerByTab[tabType] = topPosition
        // bizCodeByTab receives the title icon URL, not a code taken from the response.
        presenter.bizCodeByTab[tabType] = titleIconUrl
        presenter.updateMarketingTab(tabType)

        val fragment = presenter.fragment
        // For a tab that is not current, only the caches and updateMarketingTab change.
        if (fragment.currentTabType == tabType) {
            fragment.bannerController?.let {
                LanveBexBannerController.updateBannerView(it, result, topBannerPosition = topPosition)
            }
            fragment.refreshTabLayout(fragment.currentTabType)
        }
    }

    override fun onError(error: ErrorData) {
        // Errors are only logged with the tab type and error code; the tab's cached banners are
        // left as they were.
        SSLog.e(
            "LanveBexDialogPresenter",
            null,
            "reloadCurrentTabBannerAfterLogin failed, tabType=$tabType, code=${error.error_code}"
        )
    }
}
