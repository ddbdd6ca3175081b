/*
 * Fetches a banner list for one tab, passing true as the request's flag. Back on the main thread
 * it applies the list to the activity's shared banner caches and then to the banner view and
 * indicator. This happens only if the activity is still alive, has not loaded, and still shows the
 * same tab.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun reloadCurrentSingleTabBannerAsNonVip(
    activity: LanveBexMixedMemberActivity,
    config: TalneNixWindowConfigForServe,
    targetBizCode: String,
    targetTabType: Int,
) {
    // A null result ends the call with nothing changed, while an empty list is still applied
    // below.
    val newBanners =
        LanveBexMixedMemberActivity.requestEntranceCategory(
            config,
            targetBizCode,
            true,
        ) ?: return
    withContext(Dispatchers.Main) {
        // The request finishes before this check, so the activity may have closed or the tab
        // changed meanwhile, and stale results are dropped.
        if (
            activity.isFinishing ||
            activity.isDestroyed ||
            activity.hasLoaded ||
            LanveBexMixedMemberActivity.tabCode != targetBizCode
        ) {
            return@withContext
        }
        LanveBexMixedMemberActivity.bannerItems = newBanners
        // Tab types 1, 2 and 3 each keep their own cached banner list.
        when (targetTabType) {
            1 -> {
                LanveBexMixedMemberActivity.firstItems = newBanners
            }

            2 -> {
                LanveBexMixedMemberActivity.meidouItems = newBanners
            }

            3 -> {
                LanveBexMixedMemberActivity.meiyeItems = newBanners
            }
        }
        // The caches above are already updated even when no binding exists.
        val binding = activity.binding ?: return@withContext
        val bannerView = binding.bannerView
        val bannerIndicator = binding.indicator
        if (newBanners.isEmpty()) {
            bannerView.visibility = View.GONE
            bannerIndicator.visibility = View.GONE
            activity.refreshViews()
            return@withContext
        }
        activity.refreshTopBanner(activity.contentHeight)
        val selectedCategoryIndex = activity.currentCategoryIndex
        // Both the adapter and the indicator use this one resolved index, so they start on the
        // same banner.
        val normalizedPosition = activity.exposureTracker.resolveBannerPosition(selectedCategoryIndex, newBanners.size)
        activity.bannerAdapter?.onBannersChanged(normalizedPosition, newBanners)
        bannerView.visibility = View.VISIBLE
        // With a single banner, INVISIBLE hides the indicator but keeps its layout space.
        bannerIndicator.visibility = if (newBanners.size <= 1) View.INVISIBLE else View.VISIBLE
        bannerIndicator.setCellCount(newBanners.size)
        bannerIndicator.setCurrentPosition(normalizedPosition)
        activity.refreshViews()
    }
}
