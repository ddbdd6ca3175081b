/*
 * Decides which subscription page to open for a user: the non-member page, the member page, or the
 * mixed-member page. The choice rests on the user's VIP info and on the products loaded for each
 * entrance tab. routeByTabsAndVipLevel starts a VIP-info request and also schedules a delayed
 * fallback through fetchVipInfoAndRoute; both share one AtomicBoolean. routeWithVipInfoAndTabs
 * receives the VIP info, loads tab data on subscriptionWorkScope, then switches to the main
 * dispatcher to update serve.entranceBizCode and the scene config, emit a QA event and launch the
 * chosen activity. Product prices serve as tab levels throughout, compared against the membership
 * level.
 */
package com.renvozo.library.mtsubxml

import app.subscription.BuyerParams
import lanvebex.account.AccountProvider
import lanvebex.account.AccountUtils
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupReqData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.bean.VipInfoByGroupReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.api.VipInfoConverterCallback
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.h5.script.SubscribeDialogCallback
import com.renvozo.library.mtsubxml.ui.MemberTab
import com.renvozo.library.mtsubxml.ui.TalneNixWindowQaEvents
import com.renvozo.library.mtsubxml.ui.SceneConfigHelper
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialog
import com.renvozo.library.mtsubxml.ui.LanveBexMemberActivity
import com.renvozo.library.mtsubxml.ui.LanveBexMixedMemberActivity
import com.renvozo.library.mtsubxml.ui.LanveBexNonmemberActivity
import app.pricing.DefaultProductSelector
import app.pricing.showDebugReason
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TalneNixXmlWindowRouter {

    /**
     * Result of fetchTabRouteData. category keeps only the entrance configs whose tab returned
     * products; tabProducts pairs each such bizCode with its product data; tabLevels has one entry
     * per tabProducts entry, in the same order.
     */
    data class TabRouteData(
        val category: EntranceCategoryConfigListByGroupData,
        val tabProducts: List<Pair<String, ProductListsData>>,
        val tabLevels: List<TabLevelInfo>
    )

    /**
     * level is the tab's highest product price as computed by maxProductPrice, so it is -1 when
     * the tab has no products.
     */
    data class TabLevelInfo(val bizCode: String, val level: Long)

    /**
     * Shows the loading dialog, then requests VIP info by group through TalneNix using the current
     * account. A timed fallback is launched whether or not the request started or threw.
     */
    fun routeByTabsAndVipLevel(
        activity: FragmentActivity,
        serve: TalneNixWindowConfigForServe,
        callback: SubscribeDialogCallback?,
    ) {
        LanveBexLoadingDialog.LanveBexLoadingDialogHelper.showIfNotExist(
            activity,
            serve.themePathInt,
        )
        /**
         * Shared with RouteOnceCallback and the delayed fallback below; the fallback and
         * fetchVipInfoAndRoute do nothing once it reads true.
         */
        val handled = AtomicBoolean(false)
        val appId = serve.appId
        val vipGroupId = serve.vipGroupId
        val routeCallback = RouteOnceCallback(handled, activity, serve, callback)
        val entranceBizCode = serve.entranceBizCode
        val traceId = serve.pointArgs.traceId
        try {
            // Off the Google channel with no login, no VIP info request is sent; only
            // prepareRequest runs, which fails the route callback with "user not login".
            if (!RuntimeInfo.isGoogleSubChannel() && !AccountProvider.getInstance().isLoggedIn()) {
                LanveBexApiHelper.prepareRequest(true) { routeCallback.onFailure(ErrorData("00000", "user not login")) }
            } else {
                // On the logged-in or Google path, prepareRequest's lambda only signals onStart,
                // and the actual request follows.
                LanveBexApiHelper.prepareRequest(true) { routeCallback.onStart() }
                // 1: account token login, 2: Google subscription channel
                val accountType = if (RuntimeInfo.isGoogleSubChannel()) 2 else 1
                // The third argument repeats the Google-channel check, so it is true exactly when
                // accountType is 2.
                val converter = BuyerParams(accountType, AccountUtils.getUid(), RuntimeInfo.isGoogleSubChannel())
                // The access token is pushed to TalneNix only for account-token login; the Google
                // channel request goes out without it.
                if (accountType == 1) {
                    TalneNix.setUserIdAccessToken(AccountProvider.getInstance().getAccessToken())
                }
                val reqData = VipInfoByGroupReqData(appId, vipGroupId, accountType, AccountUtils.getUid())
                // platform differs from accountType: 3 on the Google channel, 1 otherwise.
                reqData.platform = if (RuntimeInfo.isGoogleSubChannel()) 3 else 1
                reqData.bizCode = entranceBizCode
                TalneNix.getVipInfoByGroup(reqData, VipInfoConverterCallback(converter, routeCallback))
            }
        } catch (e: Throwable) {
            // Errors while building or sending the request are only logged; the fallback below
            // still runs and can route the user.
            SSLog.e("LanveBexApiHelper", e, "getVipInfoByGroupCompat")
        }
        /**
         * Fallback: if nothing has set handled within 1500 ms, VIP info is fetched again through
         * the defaults path. It uses banner placeholder -1 and closes the page on success.
         */
        subscriptionWorkScope.launch {
            delay(1500)
            if (!handled.get()) {
                fetchVipInfoAndRoute(
                    -1,
                    activity,
                    callback,
                    serve,
                    handled,
                    true
                )
            }
        }
    }

    /**
     * Second VIP-info path used by the timed fallback. Its RouteWithLoadingCallback gets the same
     * handled flag, so a route already taken by the first request is not repeated.
     */
    internal fun fetchVipInfoAndRoute(
        bannerImagePlaceholder: Int,
        activity: FragmentActivity?,
        h5callback: TalneNixApiConfig?,
        serve: TalneNixWindowConfigForServe,
        handled: AtomicBoolean,
        isClosePageOnSuccess: Boolean,
    ) {
        // Checked again here because the fallback may be called after the first callback has
        // finished.
        if (handled.get()) return
        LanveBexApiHelper.getVipInfoByGroupDefaults(
            serve.appId,
            serve.vipGroupId,
            RouteWithLoadingCallback(
                bannerImagePlaceholder,
                activity,
                h5callback,
                serve,
                handled,
                isClosePageOnSuccess
            ),
            serve.entranceBizCode,
            serve.pointArgs.traceId
        )
    }

    /**
     * Runs the tab-data fetch off the main thread, then picks and opens a page on
     * Dispatchers.Main. Non-VIP users always get the non-member page when any tab has products.
     * VIP users get the member, mixed-member or non-member page depending on which tabs their
     * level covers.
     */
    fun routeWithVipInfoAndTabs(
        activity: FragmentActivity?,
        serve: TalneNixWindowConfigForServe,
        vipInfo: VipInfoByEntranceData,
        isClosePageOnSuccess: Boolean,
        bannerImagePlaceholder: Int,
        h5callback: TalneNixApiConfig?,
    ) {
        // Every page below opens from the activity; without one there is nothing to route.
        if (activity == null) return
        // A null vip_info or is_vip counts as non-member.
        if (vipInfo.vip_info?.is_vip != true) {
            subscriptionWorkScope.launch {
                val tabRouteData = fetchTabRouteData(serve)
                withContext(Dispatchers.Main) {
                    // No tab has products, or the fetch failed. No page opens; the dialog is
                    // hidden and vipWindowCallback.onRetry is called.
                    if (tabRouteData == null) {
                        hideLoadingDialog(activity)
                        TalneNixWindowQaEvents.emitMemberHomepageRouteDecided(
                            serve,
                            "not_opened",
                            "nonmember",
                            serve.entranceBizCode,
                            0
                        )
                        showDebugReason("所有tab无商品数据，页面不打开")
                        serve.vipWindowCallback?.onRetry()
                        return@withContext
                    }
                    // With one usable tab, that tab becomes the entrance even if a different
                    // bizCode was requested.
                    if (tabRouteData.tabProducts.size == 1) {
                        serve.entranceBizCode = tabRouteData.tabProducts.first().first
                    }
                    // Must run after entranceBizCode is final so the scene config matches the tab
                    // the page opens on.
                    applyEntranceCategory(serve, tabRouteData.category, serve.entranceBizCode)
                    TalneNixWindowQaEvents.emitMemberHomepageRouteDecided(
                        serve,
                        "nonmember",
                        "nonmember",
                        serve.entranceBizCode,
                        tabRouteData.tabProducts.size
                    )
                    StatisticsUtils.pageOpenTime = System.currentTimeMillis()
                    LanveBexNonmemberActivity.openActivity(
                        activity,
                        serve,
                        isClosePageOnSuccess,
                        h5callback,
                        bannerImagePlaceholder,
                        tabRouteData.category,
                        tabRouteData.tabProducts
                    )
                }
            }
            return
        }

        // VIP path: tab data is needed to decide which tabs the user's membership level already
        // covers.
        subscriptionWorkScope.launch {
            val tabRouteData = fetchTabRouteData(serve)
            withContext(Dispatchers.Main) {
                // tabLevels is non-empty whenever tabRouteData is non-null, so an empty list here
                // means the fetch gave nothing and the plain member page opens.
                val sortedLevels = tabRouteData?.tabLevels ?: emptyList()
                if (sortedLevels.isEmpty()) {
                    hideLoadingDialog(activity)
                    // Only for the QA event; a missing level is reported as -1.
                    val levelResolved = vipInfo.vip_info?.membership?.level?.toLong() ?: -1L
                    TalneNixWindowQaEvents.emitMemberHomepageRouteDecided(
                        serve,
                        "member",
                        "member",
                        serve.entranceBizCode,
                        0,
                        levelResolved
                    )
                    LanveBexMemberActivity.Launcher.start(activity, serve, vipInfo, h5callback)
                    return@withContext
                }
                // A missing membership level becomes Long.MAX_VALUE, so every product price passes
                // the filter below and every eligible tab counts as covered.
                val levelResolved =
                    vipInfo.vip_info?.membership?.level?.toLong() ?: Long.MAX_VALUE
                val tabProducts = tabRouteData?.tabProducts ?: emptyList()
                val configList = tabRouteData?.category?.data ?: emptyList()
                // A tab is covered when it has at least one product priced at or below the user's
                // level. Its MemberTab level is the highest such price. Example: level 200 and
                // prices 100, 150, 300 give 150; prices 250 and 300 give no entry.
                val covered = tabProducts.mapNotNull { (bizCode, data) ->
                    val entranceConfig = configList.firstOrNull { it.entrance_biz_code == bizCode }
                    // Tabs with category_type 2 or 3 are never covered, so their presence keeps
                    // the all-covered branch below from being taken.
                    if (entranceConfig != null && (entranceConfig.category_type == 2 || entranceConfig.category_type == 3)) return@mapNotNull null
                    val productLevel = data.product_list
                        .asSequence()
                        .flatMap { it.products.asSequence() }
                        .map { it.price }
                        .filter { it <= levelResolved }
                        .maxOrNull() ?: return@mapNotNull null
                    MemberTab(
                        bizCode,
                        productLevel
                    )
                }
                // The bizCode the user originally requested wins ties; entranceBizCode is used
                // when it is blank.
                val clickedBizCode = serve.requestedEntranceBizCode.ifBlank {
                    serve.entranceBizCode
                }
                // Picks a covered tab with the highest level, preferring clickedBizCode; it is
                // null only when covered is empty.
                val topCovered = covered.let { list ->
                    val maxLevel = list.maxOfOrNull { it.level }
                    maxLevel?.let { level ->
                        list.firstOrNull { it.level == level && it.bizCode == clickedBizCode }
                            ?: list.first { it.level == level }
                    }
                }
                // Tabs whose products list is empty have level -1 and are excluded from the
                // lowest-tab choice.
                val typedTabs = sortedLevels.filter { it.level >= 0L }
                val lowestTab = typedTabs.minByOrNull { it.level }
                // covered comes from the same tabs as sortedLevels, so this holds only when every
                // tab is covered.
                if (covered.size >= sortedLevels.size) {
                    // Example: tab A with top price 100 and tab B with top price 300, user level
                    // 300. A and B are covered, topCovered is B (300 > 100), so the mixed page
                    // opens on A with B as the member tab.
                    if (sortedLevels.size >= 2 &&
                        topCovered != null &&
                        lowestTab != null &&
                        topCovered.level > lowestTab.level
                    ) {
                        // The mixed page opens on the cheapest tab, while topCovered is passed
                        // separately as the member tab.
                        serve.entranceBizCode = lowestTab.bizCode
                        tabRouteData?.let {
                            applyEntranceCategory(serve, it.category, serve.entranceBizCode)
                        }
                        TalneNixWindowQaEvents.emitMemberHomepageRouteDecided(
                            serve,
                            "mixed_member",
                            "member",
                            serve.entranceBizCode,
                            tabRouteData?.tabProducts?.size ?: 0,
                            levelResolved,
                            topCovered.bizCode
                        )
                        StatisticsUtils.pageOpenTime = System.currentTimeMillis()
                        LanveBexMixedMemberActivity.openActivity(
                            activity,
                            serve,
                            isClosePageOnSuccess,
                            h5callback,
                            bannerImagePlaceholder,
                            topCovered.bizCode,
                            vipInfo,
                            tabRouteData?.category,
                            tabRouteData?.tabProducts
                        )
                        return@withContext
                    }
                    // Single covered tab, or no covered tab above the lowest level: the plain
                    // member page opens on the top covered tab.
                    if (topCovered != null) {
                        serve.entranceBizCode = topCovered.bizCode
                    }
                    tabRouteData?.let {
                        applyEntranceCategory(
                            serve,
                            it.category,
                            serve.entranceBizCode
                        )
                    }
                    // The dialog is hidden before starting the member page here, but not on the
                    // paths that open the non-member or mixed page.
                    hideLoadingDialog(activity)
                    TalneNixWindowQaEvents.emitMemberHomepageRouteDecided(
                        serve,
                        "member",
                        "member",
                        serve.entranceBizCode,
                        tabRouteData?.tabProducts?.size ?: 0,
                        levelResolved
                    )
                    LanveBexMemberActivity.Launcher.start(activity, serve, vipInfo, h5callback)
                    return@withContext
                }
                // The user is a VIP but no tab has a product within their level, so the non-member
                // page opens on the current entrance.
                if (covered.isEmpty()) {
                    tabRouteData?.let {
                        applyEntranceCategory(
                            serve,
                            it.category,
                            serve.entranceBizCode
                        )
                    }
                    TalneNixWindowQaEvents.emitMemberHomepageRouteDecided(
                        serve,
                        "nonmember",
                        "member_without_covering_tab",
                        serve.entranceBizCode,
                        tabRouteData?.tabProducts?.size ?: 0,
                        levelResolved
                    )
                    StatisticsUtils.pageOpenTime = System.currentTimeMillis()
                    LanveBexNonmemberActivity.openActivity(
                        activity,
                        serve,
                        isClosePageOnSuccess,
                        h5callback,
                        bannerImagePlaceholder,
                        tabRouteData?.category,
                        tabRouteData?.tabProducts
                    )
                } else {
                    // Partial cover: the entrance becomes the first tab, in list order, whose top
                    // price exceeds the user's level. Example: level 200 with tab levels [100,
                    // 300] picks the 300 tab. When no tab is above the level, the first tab is
                    // used.
                    val nonmemberTab = sortedLevels.firstOrNull { levelResolved < it.level }
                    val newBizCode = nonmemberTab?.bizCode ?: sortedLevels.first().bizCode
                    // The member side of the mixed page shows the top covered tab.
                    val memberTabBizCode = topCovered?.bizCode ?: covered.first().bizCode
                    serve.entranceBizCode = newBizCode
                    tabRouteData?.let {
                        applyEntranceCategory(
                            serve,
                            it.category,
                            newBizCode
                        )
                    }
                    TalneNixWindowQaEvents.emitMemberHomepageRouteDecided(
                        serve,
                        "mixed_member",
                        "partial_member",
                        newBizCode,
                        tabRouteData?.tabProducts?.size ?: 0,
                        levelResolved,
                        memberTabBizCode
                    )
                    StatisticsUtils.pageOpenTime = System.currentTimeMillis()
                    LanveBexMixedMemberActivity.openActivity(
                        activity,
                        serve,
                        isClosePageOnSuccess,
                        h5callback,
                        bannerImagePlaceholder,
                        memberTabBizCode,
                        vipInfo,
                        tabRouteData?.category,
                        tabRouteData?.tabProducts
                    )
                }
            }
        }
    }

    /**
     * Closes the loading dialog. It first looks for the instance tagged "LanveBexLoadingDialog" in
     * this activity's fragment manager, then falls back to LanveBexLoadingDialog.currentInstance.
     * dismissAllowingStateLoss lets this run even after the activity state is saved.
     */
    private fun hideLoadingDialog(activity: FragmentActivity?) {
        val fragment = activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
        if (fragment is LanveBexLoadingDialog) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            fragment.dismissAllowingStateLoss()
        } else {
            val current = LanveBexLoadingDialog.currentInstance
            if (current != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                current.dismissAllowingStateLoss()
            } else {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
            }
        }
    }

    /**
     * Finds the entrance config for entranceBizCode. That config is null when no config matches or
     * category.data is null, and it is passed to SceneConfigHelper in either case.
     */
    private fun applyEntranceCategory(
        serve: TalneNixWindowConfigForServe,
        category: EntranceCategoryConfigListByGroupData,
        entranceBizCode: String
    ) {
        val entranceConfig = category.data
            ?.firstOrNull { it.entrance_biz_code == entranceBizCode }
        SceneConfigHelper.applySceneEntrance(serve, entranceConfig)
    }

    /**
     * Loads the entrance category config for serve.bizCodeByTabs, then fetches every tab's
     * products in parallel. It returns null when no tab has products or when any step throws.
     */
    private suspend fun fetchTabRouteData(
        serve: TalneNixWindowConfigForServe
    ): TabRouteData? {
        return try {
            val categoryConfig = LanveBexApiHelper.getEntranceCategoryConfig(
                EntranceCategoryConfigListByGroupReqData(
                    serve.bizCodeByTabs,
                    serve.appId.toString(),
                    serve.pointArgs.traceId
                ).apply {
                    // Default product selections are sent with the category request as JSON, so
                    // the backend sees the same defaults used for each tab below.
                    default_selected_list = DefaultProductSelector.toSelectionJson(
                        serve.defaultProductSelections
                    )
                }
            )
            // One async task per entrance config; all tasks run concurrently on
            // subscriptionWorkScope and are awaited together below.
            val tabTasks = categoryConfig.data.orEmpty().map { entranceConfig ->
                subscriptionWorkScope.async {
                    val bizCode = entranceConfig.entrance_biz_code
                    // Category types 2 and 3 load products from the MeiDou endpoint; every other
                    // type uses the regular product fetch with the resolved default bizCode and
                    // product id.
                    bizCode to if (entranceConfig.category_type == 2 || entranceConfig.category_type == 3) {
                        LanveBexApiHelper.getMeiDouEntranceProducts(
                            serve.appId,
                            bizCode,
                            serve.pointArgs.traceId
                        )
                    } else {
                        LanveBexApiHelper.fetchEntranceProducts(
                            serve.appId,
                            bizCode,
                            serve.vipGroupId,
                            RuntimeInfo.isGoogleSubChannel(),
                            serve.pointArgs.traceId,
                            DefaultProductSelector.resolveBizCode(
                                bizCode,
                                serve.defaultProductSelections
                            ),
                            DefaultProductSelector.resolveProductId(
                                bizCode,
                                serve.defaultProductId,
                                serve.defaultProductSelections
                            )
                        )
                    }
                }
            }
            // Results keep the config order. If any task throws, awaitAll rethrows and the catch
            // block turns the whole load into null.
            val tabProductsRaw = tabTasks.awaitAll()
            val availableTabProducts = tabProductsRaw.filter { (_, data) ->
                data.product_list.isNotEmpty()
            }
            // Tabs whose product_list is empty are dropped; when none remain, the page is not
            // opened.
            if (availableTabProducts.isEmpty()) {
                showDebugReason("3tab所有bizCode均无商品数据，页面不打开")
                return null
            }
            // Some tabs were dropped; they are only reported, and routing continues with the rest.
            if (availableTabProducts.size < tabProductsRaw.size) {
                val emptyBizCodes = tabProductsRaw.filter { (_, data) ->
                    data.product_list.isEmpty()
                }.map { it.first }
                showDebugReason("部分bizCode无商品数据: $emptyBizCodes，使用有数据的tab")
            }
            val availableBizCodes =
                availableTabProducts.map { it.first }.toSet()
            // The category config is trimmed to the available tabs, so later lookups by bizCode
            // only find tabs that have products.
            val filteredCategoryConfig = EntranceCategoryConfigListByGroupData(
                categoryConfig.data?.filter { it.entrance_biz_code in availableBizCodes }
            )
            TalneNixWindowQaEvents.emitMemberHomepageTabRouteDataLoaded(
                serve,
                tabProductsRaw.map { it.first },
                availableTabProducts.map { (bizCode, data) ->
                    bizCode to data.product_list.sumOf { it.products.size }
                },
                availableTabProducts.map { (bizCode, data) ->
                    bizCode to maxProductPrice(data)
                }
            )
            // Each tab's level is its highest product price, using the same calculation the QA
            // event reports.
            val tabLevelsAll = availableTabProducts.map { (bizCode, data) ->
                TabLevelInfo(bizCode, maxProductPrice(data))
            }
            TabRouteData(filteredCategoryConfig, availableTabProducts, tabLevelsAll)
        } catch (e: Throwable) {
            SSLog.d("showMTPayPage", e.message)
            showDebugReason("3tab商品请求异常: ${e.message}")
            null
        }
    }

    /**
     * Highest price across all product groups of a tab, or -1 when no group contains a product.
     */
    fun maxProductPrice(products: ProductListsData): Long {
        return products.product_list
            .asSequence()
            .flatMap { it.products.asSequence() }
            .map { it.price }
            .maxOrNull() ?: -1L
    }

}
