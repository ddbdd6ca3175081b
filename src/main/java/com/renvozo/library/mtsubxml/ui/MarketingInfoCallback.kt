/*
 * On success, stores the marketing answer on the presenter, then marks the marketing request done
 * and asks the presenter to show the sub dialog. On failure, nothing is stored, but the request is
 * still marked done and the dialog is shown.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.mtsubxml.api.ApiCallback

/**
 * 营销信息回调，请求结束后标记完成并刷新弹窗。
 */
class MarketingInfoCallback(
    val presenter: LanveBexDialogPresenter
) : ApiCallback<GetMarketingModule> {

    override fun onSuccess(request: GetMarketingModule) {
        // A missing title icon URL is stored as an empty string.
        presenter.bizCodeTab1 = request.marketing_info?.top_navigation?.title_icon_url ?: ""
        presenter.marketingTab1 = presenter.parseMarketingBanners(request)
        presenter.topBannerPositionTab1 = request.marketing_info?.horizontal_banner_position

        TalneNixWindowQaEvents.emitSubscriptionBannerLoaded(
            presenter.config,
            presenter.config.entranceBizCode,
            presenter.marketingTab1,
            request
        )

        // Set before showSubDialog, so that call sees the request as finished.
        presenter.isMarketingRequestDone = true
        presenter.showSubDialog()
    }

    override fun onFailure(error: ErrorData) {
        presenter.isMarketingRequestDone = true
        presenter.showSubDialog()
    }
}
