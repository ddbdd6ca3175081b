/*
 * Fetches entrance products for one category through LanveBexApiHelper, taking ids and the trace
 * id from the window config and the channel flag from RuntimeInfo.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData.CategoryConfigList
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import app.pricing.DefaultProductSelector

/**
 * The category's entrance_biz_code is passed directly and also to DefaultProductSelector, which
 * picks the default biz code and product id from the configured selections.
 */
internal suspend fun fetchEntranceProductsForCategory(
    config: TalneNixWindowConfigForServe,
    categoryConfig: CategoryConfigList
) = LanveBexApiHelper.fetchEntranceProducts(
    config.appId,
    categoryConfig.entrance_biz_code,
    config.vipGroupId,
    RuntimeInfo.isGoogleSubChannel,
    config.pointArgs.traceId,
    DefaultProductSelector.resolveBizCode(
        categoryConfig.entrance_biz_code,
        config.defaultProductSelections
    ),
    DefaultProductSelector.resolveProductId(
        categoryConfig.entrance_biz_code,
        config.defaultProductId,
        config.defaultProductSelections
    )
)
