/*
 * Sets the top banner to full screen width and refreshes it with the activity's stored
 * contentHeight, unless hasLoaded is set. When creditExpanded is set it applies credit mode
 * instead of recomputing the banner size. Both paths then hand the shared bannerItems to the
 * adapter.
 */
package com.renvozo.library.mtsubxml.ui

import databinding.MixedMemberBinding

class TopBannerLayoutTask(val activity: LanveBexMixedMemberActivity, val binding: MixedMemberBinding) : Runnable {
    override fun run() {
        if (activity.hasLoaded) return
        binding.talnenixActivityTopBannerRv.layoutParams.width = binding.talnenixActivityTopBannerRv.resources.displayMetrics.widthPixels
        if (activity.creditExpanded) {
            activity.applyCreditMode(true)
            activity.refreshTopBanner(activity.contentHeight)
            activity.bannerAdapter?.onBannersChanged(null, LanveBexMixedMemberActivity.bannerItems)
            return
        }
        activity.updateBannerSize(binding)
        activity.refreshTopBanner(activity.contentHeight)
        activity.bannerAdapter?.onBannersChanged(null, LanveBexMixedMemberActivity.bannerItems)
    }
}
