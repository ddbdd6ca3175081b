/*
 * Handles the banner request made by LanveBexMemberActivity. On success it creates a style 2
 * LanveBexBannerController on the activity's top RecyclerView, loads the title icon and fills the
 * list through updateBannerView. Every outcome ends by hiding the activity's loading state.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.lib.videocache3.util.GlideImageLoader

internal class LanveBexMemberRequestCallback(
    private val config: TalneNixWindowConfigForServe,
    private val activity: LanveBexMemberActivity
) : ApiCallback<LanveBexApiHelper.BannerResult> {
    override fun onSuccess(response: LanveBexApiHelper.BannerResult) {
        val viewBinding = activity.binding
        // Without a binding no controller is created; a controller the activity already holds is
        // still updated below.
        if (viewBinding != null) {
            activity.presenter =
                LanveBexBannerController(
                    viewBinding.talnenixActivityTopBannerRv,
                    activity,
                    null,
                    config.vipWindowCallback,
                    config.pointArgs,
                    bannerStyle = 2
                )
            GlideImageLoader.loadImageSafely(
                viewBinding.talnenixActivityTopBannerIv,
                response.titleIconUrl
            )
        }

        activity.presenter?.also { presenter ->
            LanveBexBannerController.updateBannerView(presenter, response.banners, 2)
        }
        activity.hideLoading()
    }

    override fun onError(error: ErrorData) {
        super.onError(error)
        LanveBexMemberActivity.config.also {
            // hideLoading also runs in onSuccess and onComplete, so it can be called more than
            // once per request.
            activity.hideLoading()
        }
    }

    override fun onComplete() = activity.hideLoading()
}
