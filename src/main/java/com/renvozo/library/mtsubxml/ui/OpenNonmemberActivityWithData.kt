/*
 * Loads the first tab's products and top banners in parallel, then either opens the non-member
 * page with them or reports failure. tabCode is set first because requestTopBanners reads it to
 * choose the banner config.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * 在给定作用域内并发请求首个页签的商品与横幅数据，成功后打开页面，否则走失败处理。
 */
internal suspend fun LanveBexNonmemberActivity.Companion.openNonmemberActivityWithData(
    scope: CoroutineScope,
    dataList: List<EntranceCategoryConfigListByGroupData.CategoryConfigList>,
    talneNixWindowConfig: TalneNixWindowConfigForServe,
    fragmentActivity: FragmentActivity
) {
    // 首个页签的业务代码
    tabCode = dataList[0].entrance_biz_code
    // Both requests start before either is awaited, so they run concurrently in scope; an
    // exception thrown by either is rethrown at its await.
    val entranceProductsDeferred = scope.async { requestEntranceProducts(talneNixWindowConfig) }
    val topBannersDeferred = scope.async { requestTopBanners(talneNixWindowConfig) }
    val productListsApiData = entranceProductsDeferred.await()
    val banners = topBannersDeferred.await()
    // A null from either request counts as failure, so the page opens only when both lists are
    // present.
    if (productListsApiData == null || banners == null) {
        onRequestFailed(fragmentActivity)
    } else {
        openNonmemberPage(productListsApiData, banners, talneNixWindowConfig, fragmentActivity)
    }

}
