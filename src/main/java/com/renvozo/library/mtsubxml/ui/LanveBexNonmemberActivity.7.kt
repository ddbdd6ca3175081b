package com.renvozo.library.mtsubxml.ui

import android.util.SparseArray
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupReqData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.io.getSubscriptionWorkScope
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.pricing.DefaultProductSelector
import app.pricing.ProductPriceFormatter
import app.recycler.BaseRecyclerViewAdapter
import app.recycler.BaseViewHolderHandler
import app.subscription.ui.BaseSubActivity
import views.VipSubViews

/**
 * 订阅页 - 非会员首页
 */
class LanveBexNonmemberActivity : BaseSubActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.OnItemEventListener {

    private val viewHandlers: SparseArray<Class<out BaseViewHolderHandler<*>>> = SparseArray()
    private var stringCache: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)
    private val eventParamsMap = ConcurrentHashMap<String, String>(16)
    private var binding: VipSubViews? = null
    private var autoScroller: EdgeFadeController? = null
    private var analyticsHelper: LanveBexBannerController? = null

    companion object {
        /**
         * 统一打开入口
         */
        fun openActivityWithCallback(
            activity: FragmentActivity,
            config: TalneNixWindowConfigForServe,
            apiConfig: TalneNixApiConfig? = null
        ) {
            // Passes true for selected, -1 for lastSelected and null for both preloaded arguments,
            // so nothing preloaded is reused from this entry point.
            openActivity(activity, config, true, apiConfig, -1, null, null)
        }

        /**
         * These are held in the companion, so they outlive this call and are shared by every
         * instance. Each openActivity call overwrites them.
         */
        private var apiConfig: TalneNixApiConfig? = null
        private var select: Boolean = true
        private var lastSelectedIndex: Int = -1
        private var entranceCategoryConfig: EntranceCategoryConfigListByGroupData? = null
        private var preloadedProductPairs: List<Pair<String, ProductListsData>>? = null
        fun openActivity(
            activity: FragmentActivity,
            subConfig: TalneNixWindowConfigForServe,
            selected: Boolean,
            apiConfig: TalneNixApiConfig?,
            lastSelected: Int,
            preloadedConfig: EntranceCategoryConfigListByGroupData?,
            preloadedProducts: List<Pair<String, ProductListsData>>?
        ) {
            // All cached tab, product and banner state is reset before the new arguments are
            // stored, so data from an earlier open cannot carry into this one.
            categoryConfigList = EntranceCategoryConfigListByGroupData()
            tabCode = ""
            fallbackProductList = ProductListData()
            fallbackProductsData = ProductListsData()
            firstProductList = ProductListData()
            secondProductList = ProductListData()
            thirdProductList = ProductListData()
            firstProductsData = ProductListsData()
            cachedPopupData = ProductListsData()
            productListsThird = ProductListsData()
            productListsGroups.clear()
            productListPages.clear()
            bannerGroups.clear()
            selectedIndexes.clear()
            banners = ArrayList()
            bannerListFirst = ArrayList()
            bannerListSecond = ArrayList()
            bannerListThird = ArrayList()
            entranceCategoryConfig = null
            preloadedProductPairs = null
            this.apiConfig = apiConfig
            this.select = selected
            this.lastSelectedIndex = lastSelected
            this.entranceCategoryConfig = preloadedConfig
            this.preloadedProductPairs = preloadedProducts
            // The loading dialog is shown before any work is launched, so it is visible while the
            // coroutines below run.
            LanveBexLoadingDialog.LanveBexLoadingDialogHelper.showIfNotExist2(
                activity,
                subConfig.themePathInt
            )
            // A non-blank bizCodeByTabs selects the multi-tab flow. A blank one loads a single
            // entrance with entranceBizCode further down.
            if (!subConfig.bizCodeByTabs.isBlank()) {
                // 多 biz_code 模式
                if (subConfig.bizCodeByTabs.isNotBlank()) {
                    // Tab loading runs on IO in the subscription work scope. The return keeps the
                    // code below from running in the same call.
                    getSubscriptionWorkScope().launch(Dispatchers.IO) {
                        openUnlimitedTabs(subConfig, activity)
                    }
                    return
                }
                val preloadedList = preloadedConfig?.data
                // toMap keeps the last pair when two pairs share a key, so a duplicate biz code
                // resolves to its later product data.
                val preloadedMap = preloadedProductPairs?.toMap()
                // Preloaded data is used only if the list is non-empty and every entry's
                // entrance_biz_code has products in the map. One missing code sends the whole open
                // through the backend fetch instead.
                val canUsePreloaded = preloadedList != null &&
                    preloadedList.isNotEmpty() &&
                    preloadedMap != null &&
                    preloadedList.all { preloadedMap.containsKey(it.entrance_biz_code) }
                if (canUsePreloaded) {
                    categoryConfigList = preloadedConfig ?: EntranceCategoryConfigListByGroupData()
                    // canUsePreloaded already proved this list non-null and non-empty.
                    val dataList = preloadedList!!
                    getSubscriptionWorkScope().launch(Dispatchers.Main) {
                        try {
                            // Entries map by position to the first, second and third slots.
                            // Entries after index 2 are ignored. An entry with no data leaves its
                            // slot at the reset default.
                            dataList.forEachIndexed { index, item ->
                                val data = preloadedMap!![item.entrance_biz_code]
                                if (data != null) {
                                    // Only the first product_list group is shown. A missing group
                                    // gives an empty product list.
                                    val products = data.product_list.firstOrNull()?.products
                                        ?: ArrayList()
                                    when (index) {
                                        0 -> {
                                            firstProductsData = data
                                            firstProductList = ProductListData(products)
                                            findDefaultProductIndex(
                                                subConfig,
                                                item.entrance_biz_code,
                                                firstProductList
                                            )
                                        }

                                        1 -> {
                                            cachedPopupData = data
                                            secondProductList = ProductListData(products)
                                            findDefaultProductIndex(
                                                subConfig,
                                                item.entrance_biz_code,
                                                secondProductList
                                            )
                                        }

                                        2 -> {
                                            productListsThird = data
                                            thirdProductList = ProductListData(products)
                                            findDefaultProductIndex(
                                                subConfig,
                                                item.entrance_biz_code,
                                                thirdProductList
                                            )
                                        }
                                    }
                                }
                            }
                            val bannerType = subConfig.bannerType
                            // Banners are loaded per entry only when bannerType is 2. They load
                            // concurrently and are awaited in entry order, so each result lands in
                            // the slot with the same index.
                            if (bannerType == 2) {
                                val bannerDeferred = dataList.mapIndexed { _, item ->
                                    async { loadBannerDeferred(subConfig, item) }
                                }
                                bannerDeferred.forEachIndexed { index, d ->
                                    val result = d.await() ?: ArrayList()
                                    when (index) {
                                        0 -> bannerListFirst = result
                                        1 -> bannerListSecond = result
                                        2 -> bannerListThird = result
                                    }
                                }
                            }
                            // Empty banner slots borrow the first non-empty one. For example, if
                            // the first is empty and the second holds [a, b], both first and
                            // second end up with [a, b].
                            listOf(
                                bannerListFirst,
                                bannerListSecond,
                                bannerListThird
                            ).firstOrNull { it.isNotEmpty() }?.let { firstNonEmpty ->
                                if (bannerListFirst.isEmpty()) bannerListFirst = firstNonEmpty
                                if (bannerListSecond.isEmpty()) bannerListSecond = firstNonEmpty
                                // The third slot is filled only when there are at least three
                                // entries.
                                if (dataList.size >= 3 && bannerListThird.isEmpty()) bannerListThird =
                                    firstNonEmpty
                            }
                            // The position is 1-based, and 0 means fewer than two entries. The
                            // order is a match on entranceBizCode, then findProductIndexInLists,
                            // then the first entry with default_select == 1, else the first entry.
                            // For example, with entries [A, B, C] and entranceBizCode "B", the
                            // position is 2.
                            val defaultPosition = when {
                                dataList.size < 2 -> 0
                                else -> {
                                    val entranceIndex = if (subConfig.entranceBizCode.isBlank()) -1
                                    else dataList.indexOfFirst { it.entrance_biz_code == subConfig.entranceBizCode }
                                    val productIndex =
                                        findProductIndexInLists(
                                            subConfig,
                                            dataList
                                        )
                                    if (entranceIndex >= 0) entranceIndex + 1
                                    else (if (productIndex >= 0) productIndex else dataList.indexOfFirst { it.default_select == 1 }
                                        .takeIf { it >= 0 } ?: 0) + 1
                                }
                            }
                            // Position 0, and any value other than 1 to 3, falls back to the first
                            // slot and dataList[0].
                            when (defaultPosition) {
                                1 -> {
                                    fallbackProductList = firstProductList
                                    banners = bannerListFirst
                                    fallbackProductsData = firstProductsData
                                    tabCode = dataList[0].entrance_biz_code
                                }

                                2 -> {
                                    fallbackProductList = secondProductList
                                    banners = bannerListSecond
                                    fallbackProductsData = cachedPopupData
                                    tabCode = dataList[1].entrance_biz_code
                                }

                                3 -> {
                                    fallbackProductList = thirdProductList
                                    banners = bannerListThird
                                    fallbackProductsData = productListsThird
                                    tabCode = dataList[2].entrance_biz_code
                                }

                                else -> {
                                    fallbackProductList = firstProductList
                                    banners = bannerListFirst
                                    fallbackProductsData = firstProductsData
                                    tabCode = dataList[0].entrance_biz_code
                                }
                            }
                            // The page opens with the slot chosen above. Every position other than
                            // 2 and 3 uses the first slot.
                            when (defaultPosition) {
                                2 -> openNonmemberPage(
                                    cachedPopupData,
                                    bannerListSecond,
                                    subConfig,
                                    activity
                                )

                                3 -> openNonmemberPage(
                                    productListsThird,
                                    bannerListThird,
                                    subConfig,
                                    activity
                                )

                                else -> openNonmemberPage(
                                    firstProductsData,
                                    bannerListFirst,
                                    subConfig,
                                    activity
                                )
                            }
                            // The red-envelope promotion is applied after the page opens, and only
                            // to the first three entries.
                            for (i in dataList.indices) {
                                val code = dataList[i].entrance_biz_code
                                when (i) {
                                    0 -> ProductPriceFormatter.applyRedEnvelopePromotion(
                                        firstProductsData,
                                        code
                                    )

                                    1 -> ProductPriceFormatter.applyRedEnvelopePromotion(
                                        cachedPopupData,
                                        code
                                    )

                                    2 -> ProductPriceFormatter.applyRedEnvelopePromotion(
                                        productListsThird,
                                        code
                                    )
                                }
                            }
                        } catch (e: Throwable) {
                            // Catching Throwable also catches coroutine cancellation, which is
                            // then handed to onDualTabLoadFailed.
                            onDualTabLoadFailed(activity, e)
                        }
                    }
                } else {
                    // Standard path: fetch entrance-category config from backend.
                    getSubscriptionWorkScope().launch(Dispatchers.IO) {
                        try {
                            // The request carries the tab biz codes, appId as a string and the
                            // trace id. default_selected_list is derived from the configured
                            // default selections.
                            val request = EntranceCategoryConfigListByGroupReqData(
                                subConfig.bizCodeByTabs,
                                subConfig.appId.toString(),
                                subConfig.pointArgs.traceId
                            ).apply {
                                default_selected_list =
                                    DefaultProductSelector.toDefaultSelectedList(subConfig.defaultProductSelections)
                            }
                            val response =
                                LanveBexApiHelper.getEntranceCategoryConfig(request)
                            categoryConfigList = response
                            // At most three categories are used. Null data counts as empty and
                            // opens the fallback activity on Main.
                            val validData = response.data?.take(3) ?: emptyList()
                            if (validData.isEmpty()) {
                                withContext(Dispatchers.Main) { showFallbackActivity(activity) }
                                return@launch
                            }
                            if (validData.size == 1) {
                                // GlobalScope is not a child of the work scope, so this launch is
                                // not cancelled along with it.
                                GlobalScope.launch(Dispatchers.Main) {
                                    openSingleCategory(
                                        validData,
                                        subConfig,
                                        activity
                                    )
                                }
                                return@launch
                            }
                            // Each category adds its product task and, when bannerType is 2, a
                            // banner task after it. awaitAll returns results in this input order.
                            val tasks = validData.flatMapIndexed { _, category ->
                                listOfNotNull(
                                    async { loadProductTask(subConfig, category) },
                                    if (subConfig.bannerType == 2) async {
                                        loadBannerTask(
                                            subConfig,
                                            category
                                        )
                                    } else null
                                )
                            }
                            val results = tasks.awaitAll()
                            validData.forEachIndexed { index, category ->
                                val data = results[index * 2] as ProductListsData
                                @Suppress("UNCHECKED_CAST")
                                val banner = results[index * 2 + 1] as MutableList<LanveBexBanner>
                                when (index) {
                                    // A category with an empty product_list leaves its slot
                                    // untouched, including its banner list.
                                    0 -> if (data.product_list.isNotEmpty()) {
                                        firstProductsData = data
                                        firstProductList =
                                            ProductListData(data.product_list[0].products)
                                        findDefaultProductIndex(
                                            subConfig,
                                            category.entrance_biz_code,
                                            firstProductList
                                        )
                                        bannerListFirst = banner
                                    }

                                    1 -> if (data.product_list.isNotEmpty()) {
                                        cachedPopupData = data
                                        secondProductList =
                                            ProductListData(data.product_list[0].products)
                                        findDefaultProductIndex(
                                            subConfig,
                                            category.entrance_biz_code,
                                            secondProductList
                                        )
                                        bannerListSecond = banner
                                    }

                                    2 -> if (data.product_list.isNotEmpty()) {
                                        productListsThird = data
                                        thirdProductList =
                                            ProductListData(data.product_list[0].products)
                                        findDefaultProductIndex(
                                            subConfig,
                                            category.entrance_biz_code,
                                            thirdProductList
                                        )
                                        bannerListThird = banner
                                    }
                                }
                            }
                            // Empty banner slots borrow the first non-empty one. Unlike the
                            // preloaded path, the third slot is filled whatever the category
                            // count.
                            listOf(
                                bannerListFirst,
                                bannerListSecond,
                                bannerListThird
                            ).firstOrNull { it.isNotEmpty() }?.let { firstNonEmpty ->
                                if (bannerListFirst.isEmpty()) bannerListFirst = firstNonEmpty
                                if (bannerListSecond.isEmpty()) bannerListSecond = firstNonEmpty
                                if (bannerListThird.isEmpty()) bannerListThird = firstNonEmpty
                            }
                            // Product lists and product data are back-filled the same way. A tab
                            // whose fetch came back empty therefore shows another tab's products
                            // instead of nothing.
                            listOf(
                                firstProductList,
                                secondProductList,
                                thirdProductList
                            ).firstOrNull { it.data.isNotEmpty() }?.let { firstNonEmpty ->
                                if (firstProductList.data.isEmpty()) firstProductList =
                                    firstNonEmpty
                                if (secondProductList.data.isEmpty()) secondProductList =
                                    firstNonEmpty
                                if (thirdProductList.data.isEmpty()) thirdProductList =
                                    firstNonEmpty
                            }
                            listOf(
                                firstProductsData,
                                cachedPopupData,
                                productListsThird
                            ).firstOrNull { it.product_list.isNotEmpty() }?.let { firstNonEmpty ->
                                if (firstProductsData.product_list.isEmpty()) firstProductsData =
                                    firstNonEmpty
                                if (cachedPopupData.product_list.isEmpty()) cachedPopupData =
                                    firstNonEmpty
                                if (productListsThird.product_list.isEmpty()) productListsThird =
                                    firstNonEmpty
                            }
                            // The position stays 0 when data is null or has fewer than two
                            // entries. In that case the fallback fields keep their reset values.
                            var defaultPosition = 0
                            categoryConfigList.data?.let { list ->
                                if (list.size < 2) return@let
                                // An entrance match is tried only when both bizCodeByTabs and
                                // entranceBizCode are non-blank.
                                val entranceIndex =
                                    if (subConfig.bizCodeByTabs.isNotBlank() && subConfig.entranceBizCode.isNotBlank())
                                        list.indexOfFirst { it.entrance_biz_code == subConfig.entranceBizCode }
                                    else -1
                                val productIndex =
                                    findProductIndexInLists(
                                        subConfig,
                                        list
                                    )
                                // The same 1-based rule as the preloaded path applies. For
                                // example, no entrance match, productIndex -1 and default_select
                                // == 1 on entry 1 give position 2.
                                defaultPosition = if (entranceIndex >= 0) entranceIndex + 1
                                else (if (productIndex >= 0) productIndex else list.indexOfFirst { it.default_select == 1 }
                                    .takeIf { it >= 0 } ?: 0) + 1
                                // There is no else branch. Position 0, or a value above 3 from a
                                // match beyond the first three entries, leaves the fallback fields
                                // and tabCode unchanged.
                                when (defaultPosition) {
                                    1 -> {
                                        fallbackProductList = firstProductList
                                        banners = bannerListFirst
                                        fallbackProductsData = firstProductsData
                                        tabCode = list[0].entrance_biz_code
                                    }

                                    2 -> {
                                        fallbackProductList = secondProductList
                                        banners = bannerListSecond
                                        fallbackProductsData = cachedPopupData
                                        tabCode = list[1].entrance_biz_code
                                    }

                                    3 -> {
                                        fallbackProductList = thirdProductList
                                        banners = bannerListThird
                                        fallbackProductsData = productListsThird
                                        tabCode = list[2].entrance_biz_code
                                    }
                                }
                            }
                            // Selection is applied on Main after all slots are filled, so it sees
                            // the back-filled values.
                            withContext(Dispatchers.Main) {
                                applyDefaultSelection(
                                    defaultPosition,
                                    subConfig,
                                    activity
                                )
                            }
                        } catch (e: Throwable) {
                            // Failures are reported on Main, including cancellation, since
                            // Throwable is caught.
                            withContext(Dispatchers.Main) {
                                reportOpenError(
                                    activity,
                                    e
                                )
                            }
                        }
                    }
                }
            } else {
                GlobalScope.launch(Dispatchers.Main) {
                    // In single-entrance mode the tab code is the entrance biz code itself.
                    tabCode = subConfig.entranceBizCode
                    // Products and banners load concurrently. The page opens only if both are
                    // non-null; otherwise onRequestFailed runs.
                    val deferredProducts = async { loadEntranceProducts(subConfig) }
                    val deferredBanners = async { loadTopBanners(subConfig) }
                    val products = deferredProducts.await()
                    // This local value shadows the companion's banners field, which is left
                    // unchanged here.
                    val banners = deferredBanners.await()
                    if (products != null && banners != null) {
                        openNonmemberPage(products, banners, subConfig, activity)
                    } else {
                        onRequestFailed(activity)
                    }
                }
            }
        }

        /**
         * This state is process-wide and shared across opens. openActivity resets all of it at the
         * start of every call.
         */
        private var categoryConfigList: EntranceCategoryConfigListByGroupData =
            EntranceCategoryConfigListByGroupData()
        private var tabCode: String = ""
        private var fallbackProductList = ProductListData()
        private var fallbackProductsData = ProductListsData()
        private var firstProductList = ProductListData()
        private var secondProductList = ProductListData()
        private var thirdProductList = ProductListData()
        private var firstProductsData = ProductListsData()
        private var cachedPopupData = ProductListsData()
        private var productListsThird = ProductListsData()
        private var productListsGroups = mutableListOf<ProductListsData>()
        private val productListPages = mutableListOf<ProductListData>()
        private var bannerGroups = mutableListOf<MutableList<LanveBexBanner>>()
        private var selectedIndexes = mutableListOf<Int>()
        private var banners = mutableListOf<LanveBexBanner>()
        private var bannerListFirst: MutableList<LanveBexBanner> = ArrayList()
        private var bannerListSecond: MutableList<LanveBexBanner> = ArrayList()
        private var bannerListThird: MutableList<LanveBexBanner> = ArrayList()
    }
}
