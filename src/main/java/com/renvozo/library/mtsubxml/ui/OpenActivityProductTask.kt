/*
 * Loads the products for one category tab by calling LanveBexApiHelper.fetchEntranceProducts with
 * the app id, the VIP group id, the Google subscription channel flag and the trace id.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.DefaultProductSelector
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

private suspend fun openActivityProductTask(
    serveConfig: TalneNixWindowConfigForServe,
    perTab: EntranceCategoryConfigListByGroupData.CategoryConfigList
): ProductListsData? {
    // The last two arguments come from DefaultProductSelector, which resolves a biz code and a
    // product id for this tab's entrance_biz_code from the config's default selections.
    return LanveBexApiHelper.fetchEntranceProducts(
        serveConfig.appId,
        perTab.entrance_biz_code,
        serveConfig.vipGroupId,
        RuntimeInfo.isGoogleSubChannel(),
        serveConfig.pointArgs.traceId,
        DefaultProductSelector.resolveBizCode(perTab.entrance_biz_code, serveConfig.defaultProductSelections),
        DefaultProductSelector.resolveProductId(perTab.entrance_biz_code, serveConfig.defaultProductId, serveConfig.defaultProductSelections)
    )
}
