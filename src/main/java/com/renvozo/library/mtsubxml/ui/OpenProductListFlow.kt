/*
 * Opens the product list for the first category. It records that category's code as the shared tab
 * code and requests products and banners concurrently in the caller's scope. It then opens the
 * list activity with both results, or dismisses loading with a network error if either result is
 * null.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData.CategoryConfigList
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.openProductListFlow(
    dataList: List<CategoryConfigList>,
    config: TalneNixWindowConfigForServe,
    activity: FragmentActivity
) {
    // dataList must not be empty; an empty list throws here before any request starts.
    LanveBexMixedMemberActivity.tabCode = dataList[0].entrance_biz_code
    val entranceProductsDeferred = async { requestEntranceProducts(config) }
    // Banners are requested for the tab code stored above, read when the request starts
    val topBannersDeferred = async {
        LanveBexMixedMemberActivity.requestEntranceCategoryWithDefaults(config, LanveBexMixedMemberActivity.tabCode)
    }
    val entranceProducts = entranceProductsDeferred.await()
    val topBanners = topBannersDeferred.await()

    if (entranceProducts == null || topBanners == null) {
        LanveBexMixedMemberActivity.dismissLoadingWithNetworkError(activity)
        return
    }

    LanveBexMixedMemberActivity.openProductListActivity(entranceProducts, topBanners, config, activity)
}
