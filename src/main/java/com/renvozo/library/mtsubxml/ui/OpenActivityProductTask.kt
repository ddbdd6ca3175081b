package com.renvozo.library.mtsubxml.ui

import app.pricing.DefaultProductSelector
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

/**
 * Fetches the product list for one category tab; a null result is returned as is.
 */
private suspend fun openActivityProductTask(
    serveConfig: TalneNixWindowConfigForServe,
    perTab: EntranceCategoryConfigListByGroupData.CategoryConfigList
): ProductListsData? {
    return LanveBexApiHelper.fetchEntranceProducts(
        lanveBexAppId = serveConfig.appId,
        entranceBizCode = perTab.entrance_biz_code,
        vipGroupId = serveConfig.vipGroupId,
        isGoogleChannel = RuntimeInfo.isGoogleSubChannel(),
        upCode = serveConfig.pointArgs.traceId,
        prePeriodCode = DefaultProductSelector.resolveBizCode(perTab.entrance_biz_code, serveConfig.defaultProductSelections),
        selectedProductId = DefaultProductSelector.resolveProductId(perTab.entrance_biz_code, serveConfig.defaultProductId, serveConfig.defaultProductSelections)
    )
}
