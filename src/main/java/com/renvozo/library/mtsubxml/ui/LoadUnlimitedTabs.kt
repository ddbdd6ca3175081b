/*
 * Loads every tab of the unlimited-tabs page and fills LanveBexNonmemberActivity's shared static
 * state, then opens the page on the main thread. The category config comes from the activity's
 * cache or from a request. Products and banners for each tab are then fetched concurrently with
 * async, and the results are stored in lists indexed like the config list. Selected indexes,
 * product slots and the opening tab are worked out from those lists, and only after all of them
 * are set does showUnlimitedTabs read selectedProductLists and banners. An empty config goes to
 * showEmptyUnlimitedTab, and any thrown error goes to showUnlimitedTabError.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupReqData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.pricing.DefaultProductSelector
import app.pricing.ProductPriceFormatter

/**
 * 加载无限Tab数据
 */
internal suspend fun CoroutineScope.loadUnlimitedTabs(
    talneNixWindowConfigForServe: TalneNixWindowConfigForServe,
    activity: FragmentActivity
) {
    try {
        // coroutineScope makes a failure in any async child cancel its siblings and rethrow here,
        // so the outer catch reports it once; return@coroutineScope leaves only this block.
        coroutineScope {
        // A config already cached on the activity skips the request; otherwise
        // default_selected_list is set on the request from the configured default selections.
        val categoryConfigList =
            LanveBexNonmemberActivity.entranceCategoryConfig ?: LanveBexApiHelper.getEntranceCategoryConfig(
                EntranceCategoryConfigListByGroupReqData(
                    talneNixWindowConfigForServe.bizCodeByTabs,
                    talneNixWindowConfigForServe.appId.toString(),
                    talneNixWindowConfigForServe.pointArgs.traceId
                ).apply {
                    default_selected_list = DefaultProductSelector.toSelectionJson(
                        talneNixWindowConfigForServe.defaultProductSelections
                    )
                }
            )
        val categoryConfigs = categoryConfigList.data.orEmpty()
        // Null data counts as empty, so both cases end in the empty-tab path.
        if (categoryConfigs.isEmpty()) {
            withContext(Dispatchers.Main) {
                activity.showEmptyUnlimitedTab()
            }
            return@coroutineScope
        } else {
            // The config is cached only when it is non-empty, so an empty response is requested
            // again next time.
            LanveBexNonmemberActivity.categoryConfigList = categoryConfigList
        }

        // Preloaded pairs map a biz code to its product data; with duplicate codes, associate
        // keeps the last pair.
        val preloadedMap = LanveBexNonmemberActivity.preloadedProductPairs
            .orEmpty()
            .associate { it.first to it.second }

        val productTasks = categoryConfigs.map { tab ->
            async {
                // Category types 2 and 3 use the MeiDou products call, which takes no vip group,
                // Google channel flag or default product; every other type uses
                // fetchEntranceProducts.
                preloadedMap[tab.entrance_biz_code] ?: if (tab.category_type == 2 || tab.category_type == 3) {
                    LanveBexApiHelper.getMeiDouEntranceProducts(
                        talneNixWindowConfigForServe.appId,
                        tab.entrance_biz_code,
                        talneNixWindowConfigForServe.pointArgs.traceId
                    )
                } else {
                    LanveBexApiHelper.fetchEntranceProducts(
                        talneNixWindowConfigForServe.appId,
                        tab.entrance_biz_code,
                        talneNixWindowConfigForServe.vipGroupId,
                        RuntimeInfo.isGoogleSubChannel(),
                        talneNixWindowConfigForServe.pointArgs.traceId,
                        DefaultProductSelector.resolveBizCode(
                            tab.entrance_biz_code,
                            talneNixWindowConfigForServe.defaultProductSelections
                        ),
                        DefaultProductSelector.resolveProductId(
                            tab.entrance_biz_code,
                            talneNixWindowConfigForServe.defaultProductId,
                            talneNixWindowConfigForServe.defaultProductSelections
                        )
                    )
                }
            }
        }
        val bannerTasks = categoryConfigs.map { tab ->
            async {
                LanveBexNonmemberActivity.loadBannerTask(
                    talneNixWindowConfigForServe = talneNixWindowConfigForServe,
                    tab = tab
                )
            }
        }

        // awaitAll keeps the order of categoryConfigs, so index i here and in every list below
        // refers to tab i.
        val productLists = productTasks.awaitAll().onEachIndexed { index, productListsData ->
            ProductPriceFormatter.applyRedEnvelopePromotion(productListsData, categoryConfigs[index].entrance_biz_code)
        }
        LanveBexNonmemberActivity.productListsGroups = productLists.toMutableList()
        LanveBexNonmemberActivity.productListPages =
            productLists.map { productListsData ->
                ProductListData(productListsData.product_list.firstOrNull()?.products ?: arrayListOf())
            }.toMutableList()
        val banners = bannerTasks.awaitAll().map { it.toMutableList() }.toMutableList()
        LanveBexNonmemberActivity.bannerGroups = banners
        // Tabs without banners reuse the first non-empty banner list
        banners.firstOrNull { it.isNotEmpty() }?.let { fallbackBanners ->
            LanveBexNonmemberActivity.bannerGroups =
                banners.map { it.ifEmpty { fallbackBanners.toMutableList() } }.toMutableList()
        }
        LanveBexNonmemberActivity.selectedIndexes = LanveBexNonmemberActivity.productListPages.mapIndexed { index, productListData ->
            LanveBexNonmemberActivity.findDefaultProductIndex(
                talneNixWindowConfigForServe,
                categoryConfigs[index].entrance_biz_code,
                productListData
            )
        }.toMutableList()
        // Called once productListPages and selectedIndexes are set for every tab.
        LanveBexNonmemberActivity.assignProductSlots()
        // The configured entranceBizCode wins if it is not blank and matches a tab, then the first
        // tab with default_select == 1, then tab 0; for codes [a, b, c], entranceBizCode "c" gives
        // 2, and a blank code with default_select on b gives 1.
        val selectedIndex = categoryConfigs.indexOfFirst {
            talneNixWindowConfigForServe.entranceBizCode.isNotBlank() && it.entrance_biz_code == talneNixWindowConfigForServe.entranceBizCode
        }.takeIf { it >= 0 }
            ?: categoryConfigs.indexOfFirst { it.default_select == 1 }.takeIf { it >= 0 }
            ?: 0
        LanveBexNonmemberActivity.selectedProductLists = LanveBexNonmemberActivity.productListsGroups[selectedIndex]
        LanveBexNonmemberActivity.fallbackProductList = LanveBexNonmemberActivity.productListPages[selectedIndex]
        // getOrNull guards the banners, while the product lists are indexed directly because they
        // hold one entry per tab.
        LanveBexNonmemberActivity.banners = LanveBexNonmemberActivity.bannerGroups.getOrNull(selectedIndex) ?: arrayListOf()
        LanveBexNonmemberActivity.tabCode = categoryConfigs[selectedIndex].entrance_biz_code
        withContext(Dispatchers.Main) {
            activity.showUnlimitedTabs(talneNixWindowConfigForServe)
        }
        }
    } catch (throwable: Throwable) {
        // Errors thrown while showing the page on the main thread are caught here as well.
        withContext(Dispatchers.Main) { activity.showUnlimitedTabError(throwable) }
    }
}

/** No category came back: the loading dialog closes and the network-error toast shows, as for a failed request. */
internal fun FragmentActivity.showEmptyUnlimitedTab() = LanveBexNonmemberActivity.onRequestFailed(this)

/** The selected tab's lists are in place: the member page opens on them. */
internal fun FragmentActivity.showUnlimitedTabs(config: TalneNixWindowConfigForServe) =
    LanveBexNonmemberActivity.openNonmemberPage(
        LanveBexNonmemberActivity.selectedProductLists,
        LanveBexNonmemberActivity.banners,
        config,
        this
    )

/**
 * Any failure from loading reaches onDualTabLoadFailed with this activity and its throwable.
 */
internal fun FragmentActivity.showUnlimitedTabError(throwable: Throwable) =
    LanveBexNonmemberActivity.onDualTabLoadFailed(this, throwable)
