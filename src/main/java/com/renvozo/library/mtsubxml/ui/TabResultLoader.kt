/*
 * Loads the data for one entrance category tab in a single suspend call: first its product list,
 * then its marketing module, returned together as a pair. The category type picks which product
 * endpoint is used, and the presenter's config supplies the app, group, trace and
 * default-selection values. The banner type decides whether a marketing module is requested at all
 * or an empty one is used.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.DefaultProductSelector
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.api.ContinuationCallback
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import kotlin.coroutines.suspendCoroutine

internal class TabResultLoader(
    private val category: EntranceCategoryConfigListByGroupData.CategoryConfigList,
    private val presenter: LanveBexDialogPresenter,
) {

    suspend fun load(): Pair<ProductListsData, GetMarketingModule> {
        // Category types 2 and 3 use the MeiDou entrance endpoint, which takes only app id, biz
        // code and trace id. Every other type uses the general endpoint, which also takes the VIP
        // group, the Google sub-channel flag and the default product selection.
        val productListsData = if (category.category_type == 2 || category.category_type == 3) {
            LanveBexApiHelper.getMeiDouEntranceProducts(
                presenter.config.appId,
                category.entrance_biz_code,
                presenter.config.pointArgs.traceId
            )
        } else {
            // The default biz code and product id are both resolved from the entrance biz code and
            // defaultProductSelections.
            LanveBexApiHelper.fetchEntranceProducts(
                presenter.config.appId,
                category.entrance_biz_code,
                presenter.config.vipGroupId,
                RuntimeInfo.isGoogleSubChannel(),
                presenter.config.pointArgs.traceId,
                DefaultProductSelector.resolveBizCode(
                    entranceBizCode = category.entrance_biz_code,
                    selections = presenter.config.defaultProductSelections
                ),
                DefaultProductSelector.resolveProductId(
                    entranceBizCode = category.entrance_biz_code,
                    defaultProductId = presenter.config.defaultProductId,
                    selections = presenter.config.defaultProductSelections
                )
            )
        }

        // For banner type 2, load suspends until ContinuationCallback resumes the continuation.
        // Every other banner type skips the request and uses GetMarketingModule(null).
        val marketingModule = when (presenter.config.bannerType) {
            // The marketing module API is callback-based; bridge it into the coroutine.
            2 -> suspendCoroutine<GetMarketingModule> { continuation ->
                LanveBexApiHelper.requestMarketingModuleByApp(
                    presenter.config.appId.toString(),
                    category.entrance_biz_code,
                    presenter.config.vipGroupId,
                    presenter.config.pointArgs.traceId,
                    ContinuationCallback(continuation)
                )
            }

            else -> GetMarketingModule(null)
        }
        // The product list is first and the marketing module is second.
        return productListsData to marketingModule
    }
}
