/*
 * Builds the subscription dialog's tabs. It fetches entrance categories for the configured biz
 * codes, then loads each category's products and marketing data concurrently. The results are
 * filtered and stored in the presenter's per-tab maps, keyed from 1. Tabs without marketing data
 * then borrow it from other tabs, a default tab is chosen and its scene entrance applied, and the
 * UI is finished on the main thread. The maps are cleared before anything is stored, so each call
 * rebuilds the tab state from scratch.
 */
package com.renvozo.library.mtsubxml.ui

import android.widget.Toast
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupReqData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.talnenix.qa.TalneNixQaDiagnostics
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.VipWindowCallback
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import filter.filterEmptyProductLists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import app.pricing.DefaultProductSelector
import app.pricing.ProductPriceFormatter
import util.filterProductLists

/**
 * Runs inside a coroutine and launches one child per category on scope. awaitAll fails if any
 * child fails, so nothing is stored from a partial load.
 */
internal suspend fun LanveBexDialogPresenter.initData(scope: CoroutineScope) {
    val config = config
    val data = EntranceCategoryConfigListByGroupReqData(
        config.bizCodeByTabs,
        config.appId.toString(),
        config.pointArgs.traceId
    )
    // The configured default product selections go into the request as JSON, so the server can
    // take them into account.
    data.default_selected_list = DefaultProductSelector.toSelectionJson(config.defaultProductSelections)
    val response = LanveBexApiHelper.getEntranceCategoryConfig(data)
    val list = response.data.orEmpty()
    entranceConfig = EntranceCategoryConfigListByGroupData(list)
    // Clearing here drops tabs from a previous call, so a shorter category list can't leave stale
    // indices behind.
    productListsByTab.clear()
    productListDataByTab.clear()
    marketingByTab.clear()
    topBannerByTab.clear()
    bizCodeByTab.clear()
    val configSnapshot = config
    val categories = entranceConfig.data.orEmpty()
    TalneNixQaDiagnostics.emit(
        "mtsubxml_subscription_tabs_loaded",
        TalneNixWindowQaEvents.buildBaseParams(configSnapshot, configSnapshot.entranceBizCode).apply {
            put("biz_code_tabs", configSnapshot.bizCodeByTabs)
            put("tab_count", categories.size.toString())
            put("tab_biz_codes", categories.joinToString(",") { it.entrance_biz_code })
            put("tab_scene_biz_codes", categories.joinToString(",") { it.scene_biz_code })
            put("tab_names", categories.joinToString(",") { it.category_name })
        }
    )
    // With no categories, the no-product fallback runs on Main and none of the tab maps are
    // filled.
    if (list.isEmpty()) {
        withContext(Dispatchers.Main) {
            showNoProductFallback()
        }
        return
    }
    // awaitAll keeps list order, so tabResults[index] belongs to the category at the same index.
    val tabDataDeferred = list.map { category ->
        scope.async {
            loadTabProducts(category)
        }
    }
    val tabResults = tabDataDeferred.awaitAll()
    list.forEachIndexed { index, category ->
        val (productListsData, marketingData) = tabResults[index]
        productListsData.filterProductLists()
        productListsData.filterEmptyProductLists()
        // Only categories with non-empty product lists after filtering get map entries. The others
        // stay absent (null), which the back-fill below treats as missing.
        if (productListsData.product_list.isNotEmpty()) {
            val token = category.entrance_biz_code
            val listener = this.listener
            productListsData.filterEmptyProductLists()
            StatisticsUtils.talnenixProductList(
                appId.toString(),
                config.appScene,
                config.callerType,
                "0",
                config.pointArgs.traceId,
                token,
                "0"
            )
            // The list is checked again after the second filter. An emptied list triggers the
            // listener's retry and a network-error toast instead of the normal setup.
            if (productListsData.product_list.isEmpty()) {
                StatisticsUtils.talnenixProductList(
                    appId.toString(),
                    config.appScene,
                    config.callerType,
                    "0",
                    config.pointArgs.traceId,
                    token
                )
                listener?.onRetry()
                Toast.makeText(
                    RuntimeInfo.applicationContext,
                    R.string.talnenix_vip__vip_sub_network_error,
                    Toast.LENGTH_LONG
                ).show()
            } else if ((productListsData.style != 0 || config.subPayDialogStyleType != 0) &&
                productListsData.product_list.size < 2
            ) {
                // A styled dialog, where either the response style or the configured style type is
                // nonzero, needs at least two product groups. For example, style 1 with one group
                // retries and shows the error toast.
                StatisticsUtils.talnenixProductList(
                    appId.toString(),
                    config.appScene,
                    config.callerType,
                    "0",
                    config.pointArgs.traceId,
                    token
                )
                listener?.onRetry()
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        RuntimeInfo.applicationContext,
                        R.string.talnenix_vip__vip_sub_network_error,
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                // entrance_mode is written under the same key in both transferData and
                // customParams.
                config.pointArgs.transferData["product_entrance_type"] =
                    productListsData.entrance_mode.toString()
                config.pointArgs.customParams["product_entrance_type"] =
                    productListsData.entrance_mode.toString()
                // The red envelope promotion is applied only when the runtime is not on the Google
                // subscription channel.
                if (!RuntimeInfo.isGoogleSubChannel()) {
                    ProductPriceFormatter.applyRedEnvelopePromotion(productListsData, token)
                }
                TalneNixWindowQaEvents.emitSubscriptionProductsLoaded(config, token, productListsData)
                if (listener != null) {
                    // Only the first product group's products are passed to checkData, and only
                    // when a listener is set.
                    VipWindowCallback.checkData(productListsData.product_list[0].products)
                }
                if (productListsData.hit_user_layer_code.isNotBlank()) {
                    config.pointArgs.transferData["identification"] =
                        productListsData.hit_user_layer_code
                    config.pointArgs.customParams["identification"] =
                        productListsData.hit_user_layer_code
                }
            }
            // The tab's ProductListData wraps just the first product group's products.
            val productListDataForTab = ProductListData(productListsData.product_list[0].products)
            val marketingList = parseMarketingBanners(marketingData)
            val topBannerPosition = marketingData.marketing_info?.horizontal_banner_position
            // bizCodeByTab stores the top navigation's title icon URL under this name. It is empty
            // when marketing_info or top_navigation is null.
            val provisionalBizCode = marketingData.marketing_info?.top_navigation?.title_icon_url.orEmpty()
            // Categories map to tabs 1..n, so the category at index 0 fills tab 1.
            val tabIndex = index + 1
            productListsByTab[tabIndex] = productListsData
            productListDataByTab[tabIndex] = productListDataForTab
            marketingByTab[tabIndex] = marketingList
            topBannerByTab[tabIndex] = topBannerPosition
            bizCodeByTab[tabIndex] = provisionalBizCode
            // Both update calls run only after all five maps hold this tab's values.
            updateProductListsTab(tabIndex)
            updateMarketingTab(tabIndex)
            TalneNixWindowQaEvents.emitSubscriptionBannerLoaded(config, category.entrance_biz_code, marketingList, marketingData)
        }
    }
    // Tabs without their own banners, top banner or title icon reuse those of the first tab that has them.
    val tabIndices = list.indices.map { it + 1 }
    // The first non-empty banner list in tab order is shared. Each receiving tab gets its own
    // mutable copy, so later edits to one tab don't change another.
    val sharedMarketing = tabIndices.mapNotNull { marketingByTab[it] }.firstOrNull { it.isNotEmpty() }
    if (sharedMarketing != null) {
        tabIndices.forEach { tabIndex ->
            val current = marketingByTab[tabIndex]
            if (current.isNullOrEmpty()) {
                marketingByTab[tabIndex] = sharedMarketing.toMutableList()
                updateMarketingTab(tabIndex)
            }
        }
    }
    // Here a null position counts as missing. For example, positions null, P, null for tabs 1 to 3
    // give P to tabs 1 and 3.
    val sharedTopBanner = tabIndices.mapNotNull { topBannerByTab[it] }.firstOrNull()
    if (sharedTopBanner != null) {
        tabIndices.forEach { tabIndex ->
            if (topBannerByTab[tabIndex] == null) {
                topBannerByTab[tabIndex] = sharedTopBanner
                updateMarketingTab(tabIndex)
            }
        }
    }
    // Blank title icon URLs count as missing, and an all-blank set leaves every tab unchanged.
    val sharedBizCode = tabIndices.mapNotNull { bizCodeByTab[it] }.firstOrNull { it.isNotBlank() }.orEmpty()
    if (sharedBizCode.isNotBlank()) {
        tabIndices.forEach { tabIndex ->
            if (bizCodeByTab[tabIndex].isNullOrBlank()) {
                bizCodeByTab[tabIndex] = sharedBizCode
                updateMarketingTab(tabIndex)
            }
        }
    }
    // The flag is "1" only when the first tab's top banner position has a non-empty title icon
    // URL; a null position or URL gives "0".
    if (topBannerPositionTab1?.title_icon_url?.length ?: 0 > 0) {
        config.pointArgs.customParams["ui_guiding_banner"] = "1"
    } else {
        config.pointArgs.customParams["ui_guiding_banner"] = "0"
    }
    // If tab 1 ended up without products, one of the stored tabs that has product lists takes its
    // place.
    if (productListsTab1.product_list.isEmpty()) {
        productListsByTab.values.firstOrNull { it.product_list.isNotEmpty() }?.let {
            productListsTab1 = it
        }
    }
    val tabs = buildEntranceTabs()
    // With no buildable tabs, the empty tabs are filled on Main and isEnableEntrance is left
    // unset.
    if (tabs.isEmpty()) {
        withContext(Dispatchers.Main) {
            fillEmptyTabs(list)
        }
        return
    }
    isEnableEntrance = true
    // The tabs are built again after isEnableEntrance is set, and this rebuilt list is the one
    // used for selection.
    val updatedTabs = buildEntranceTabs()
    if (updatedTabs.isNotEmpty()) {
        val fallbackBizCode = ""
        // The configured entranceBizCode is targeted only when tab biz codes were configured;
        // otherwise an empty code goes to selectTabId. If no tab id comes back, the first tab is
        // selected.
        val targetBizCode = if (config.bizCodeByTabs.isNotBlank()) {
            config.entranceBizCode
        } else {
            fallbackBizCode
        }
        val selectedTabId = selectTabId(targetBizCode, updatedTabs) ?: updatedTabs.first().tabType
        val selected = updatedTabs.firstOrNull { it.tabType == selectedTabId }
        if (selected != null) {
            SceneConfigHelper.applySceneEntrance(config, selected.category)
        }
    }
    // finishInitData runs on Main only after all tab state and the selected scene entrance have
    // been set.
    withContext(Dispatchers.Main) {
        finishInitData()
    }
}
