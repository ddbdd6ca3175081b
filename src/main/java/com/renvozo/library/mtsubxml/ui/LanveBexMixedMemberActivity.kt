package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.recycler.BaseRecyclerViewAdapter
import app.recycler.BaseViewHolderHandler
import app.recycler.RecyclerViewData
import app.vip.product.VipProductItem
import android.util.SparseArray
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupReqData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import databinding.MixedMemberBinding
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.pricing.DefaultProductSelector
import app.pricing.ProductPriceFormatter

class LanveBexMixedMemberActivity : FragmentActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.OnItemEventListener {

    internal var binding: MixedMemberBinding? = null

    private val adapter = BaseRecyclerViewAdapter()

    private val viewHandlers = SparseArray<Class<out BaseViewHolderHandler<*>>>()

    // The product the pay button buys: the tab's preferred one until a row is clicked.
    private var currentProduct: ProductListData.ListData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page is driven entirely by companion state that openUnlimitedTabActivity fills
        // before refreshUi starts it; with no serveConfig (for example, when the page is opened
        // any other way) it closes at once without inflating anything.
        val config = serveConfig
        if (config == null) {
            finish()
            return
        }
        // The theme is set before inflation so that the inflated views pick up the configured
        // theme.
        setTheme(config.themePathInt)
        val views = MixedMemberBinding.inflate(layoutInflater)
        binding = views
        setContentView(views.root)
        // View type 1 maps to VipProductItem; refreshViews tags every row with the same type 1, so
        // the two numbers must stay in step.
        viewHandlers.put(1, VipProductItem::class.java)
        adapter.handlerClasses = viewHandlers
        adapter.listener = this
        adapter.setViewMode(config.themePathInt)
        views.productRecyclerView.layoutManager = LinearLayoutManager(this)
        views.productRecyclerView.adapter = adapter
        views.closeButton.setOnClickListener(this)
        views.submitButton.setOnClickListener(this)
        // These calls read the lateinit companion fields, which throw if openUnlimitedTabActivity
        // has not assigned them first.
        val tabs = entranceCategoryConfig.data.orEmpty()
        // indexOfFirst gives -1 when no tab matches, and coerceAtLeast turns that into 0: with
        // tabs [A, B] and tabCode "C", tab A is selected.
        val selected = tabs.indexOfFirst { it.entrance_biz_code == tabCode }.coerceAtLeast(0)
        views.tabBar.setTabs(ArrayList(tabs.map { it.category_name }), selected) { index -> selectTab(index) }
        // The listener removes itself after the first layout pass, so refreshViews runs once that
        // layout has happened.
        views.root.addOnLayoutChangeListener(LayoutChangeListener(this))
        config.vipWindowCallback?.onActivityAttached(this)
    }

    override fun onDestroy() {
        // The callback is notified before super.onDestroy, mirroring the attach call at the end of
        // onCreate.
        serveConfig?.vipWindowCallback?.onActivityDestroyed(this)
        super.onDestroy()
    }

    // Shows the tab at index: its products and banners become the page's current ones.
    private fun selectTab(index: Int) {
        // An out-of-range index returns without changing anything; the per-tab lists below fall
        // back to empty values when they are shorter than the tab list.
        val tabs = entranceCategoryConfig.data.orEmpty()
        val tab = tabs.getOrNull(index) ?: return
        tabCode = tab.entrance_biz_code
        productLists = productListsByCategory.getOrNull(index) ?: ProductListsData()
        selectedProductList = productDataList.getOrNull(index) ?: ProductListData()
        bannerItems = allItemLists.getOrNull(index) ?: arrayListOf()
        // Clearing the choice makes refreshViews pick the new tab's preferred product instead of
        // keeping one from the previous tab.
        currentProduct = null
        refreshViews()
    }

    // Binds the current tab's products; the preferred one (or the first) is the one to buy.
    fun refreshViews() {
        val views = binding ?: return
        val products = selectedProductList.data
        // The first product with preferred == 1 wins; with none flagged, -1 is coerced to 0, so
        // the first row is chosen.
        val preferred = products.indexOfFirst { it.preferred == 1 }.coerceAtLeast(0)
        // Only a cleared choice is replaced, so a refresh after a row click keeps the user's
        // product and highlighted row; an empty list gives no product and position -1.
        if (currentProduct == null) {
            currentProduct = products.getOrNull(preferred)
            VipProductItem.selectedPosition = if (products.isEmpty()) -1 else preferred
        }
        adapter.dataList = products.map { RecyclerViewData<Any?>(it, 1) }
        adapter.notifyDataSetChanged()
        // The tab where the user is already a member has nothing to buy.
        views.submitButton.visibility =
            if (tabCode == cachedBizCode || products.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Row events carry the clicked product; events whose data is not a product are ignored. The
     * shared selectedPosition is updated and the whole list is rebound to move the highlight.
     */
    override fun onEvent(type: Int, position: Int, data: RecyclerViewData<*>, eventData: Any?) {
        val product = data.data as? ProductListData.ListData ?: return
        currentProduct = product
        VipProductItem.selectedPosition = position
        adapter.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The exit animation is applied right after finish so the page closes with the close
            // animation.
            R.id.talnenix_vip__iv_vip_sub_close -> {
                finish()
                overridePendingTransition(0, R.anim.talnenix_activity_close)
            }
            R.id.talnenix_vip__ll_vip_sub_product_submit -> {
                val config = serveConfig ?: return
                // Without a chosen product (an empty tab), the pay button does nothing.
                val product = currentProduct ?: return
                config.vipWindowCallback?.onProductBuy(product)
                // The current tab code is written into the shared params before they are copied
                // into the ConcurrentHashMap, so the payment's stats carry the tab being bought
                // from.
                config.pointArgs.customParams["tab_code"] = tabCode.orEmpty()
                LanveBexPayApiHelper.doPay(
                    LanveBexPayApiHelper.PayArgs(
                        activity = this,
                        productData = product,
                        staticsParams = ConcurrentHashMap(config.pointArgs.customParams),
                        transferData = config.pointArgs.transferData,
                        talneNixWindowConfig = config
                    ),
                    PayResultListener(product, config, this),
                    false,
                    true
                )
            }
        }
    }

    class TokenCallback(
        private val config: TalneNixWindowConfigForServe,
        private val activity: LanveBexMixedMemberActivity
    ) : LanveBexApiHelper.ResultCallback {
        /**
         * The token value itself is not used; success only triggers the member-info request for
         * the configured app, group, entrance and trace.
         */
        override fun onSuccess(token: String) {
            LanveBexApiHelper.getVipInfoDefaults(
                config.appId,
                config.vipGroupId,
                VipInfoCallback(activity),
                config.entranceBizCode,
                config.pointArgs.traceId
            )
        }

        class VipInfoCallback(
            private val activity: LanveBexMixedMemberActivity
        ) : ApiCallback<VipInfoByEntranceData> {
            override fun onSuccess(request: VipInfoByEntranceData) {
                // A null vip_info or any value other than true posts nothing.
                if (request.vip_info?.is_vip == true) {
                    val weakRef = WeakReference(activity)
                    // The runnable holds the activity only through a WeakReference and runs 1000
                    // ms later on the root view; with no binding, nothing is posted.
                    activity.binding?.root?.postDelayed(ActivityCloseRunnable(weakRef), 1000)
                }
            }
        }
    }

    class LayoutChangeListener(
        private val activity: LanveBexMixedMemberActivity
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Removing itself first keeps later layout passes, such as those caused by rebinding
            // the list, from calling refreshViews again.
            view.removeOnLayoutChangeListener(this)
            activity.refreshViews()
        }
    }

    companion object {
        // Window config of the open page (set by openActivity).
        @JvmField
        var serveConfig: TalneNixWindowConfigForServe? = null

        // Biz code of the tab where the user already is a member.
        @JvmField
        var cachedBizCode: String? = null

        /**
         * Opens the mixed page: the member's tab ([memberTabBizCode]) beside the tabs still to
         * buy. The router's category config and tab products are reused, so only what is missing
         * is requested.
         */
        fun openActivity(
            activity: FragmentActivity,
            serve: TalneNixWindowConfigForServe,
            isClosePageOnSuccess: Boolean,
            h5callback: TalneNixApiConfig?,
            bannerImagePlaceholder: Int,
            memberTabBizCode: String,
            vipInfo: VipInfoByEntranceData,
            category: EntranceCategoryConfigListByGroupData?,
            tabProducts: List<Pair<String, ProductListsData>>?
        ) {
            // These values are stored before the background work starts, because
            // openUnlimitedTabActivity reads them to skip requests the caller has already
            // answered.
            cachedCategoryConfig = category
            preloadedProductPairs = tabProducts
            cachedBizCode = memberTabBizCode
            // The loading dialog stays up until refreshUi hides it once every tab's data is ready.
            LanveBexLoadingDialog.showIfNotExist(activity, serve.themePathInt)
            // Network work runs on the IO dispatcher, and each UI step switches back to Main.
            subscriptionWorkScope.launch(Dispatchers.IO) {
                openUnlimitedTabActivity(serve, activity)
            }
        }

        // The lists are in place: the loading dialog goes and the page opens.
        private fun refreshUi(config: TalneNixWindowConfigForServe, activity: FragmentActivity) {
            // serveConfig is set before startActivity, so the new page's onCreate finds it.
            LanveBexLoadingDialog.hide(activity)
            serveConfig = config
            activity.startActivity(Intent(activity, LanveBexMixedMemberActivity::class.java))
            activity.overridePendingTransition(R.anim.talnenix_activity_open, 0)
        }

        /**
         * An empty category list is reported through the non-member page's request-failed handler.
         */
        private fun emptyCategoryTip(activity: FragmentActivity) = LanveBexNonmemberActivity.onRequestFailed(activity)

        /**
         * Any throwable from loading is passed to the non-member page's dual-tab failure handler.
         */
        private fun reportError(activity: FragmentActivity, t: Throwable) =
            LanveBexNonmemberActivity.onDualTabLoadFailed(activity, t)

        /**
         * A null result becomes an empty ProductListsData, so each tab still gets one entry and
         * indexes stay aligned with the category list.
         */
        private suspend fun productTask(
            preloaded: Map<String, ProductListsData>,
            category: EntranceCategoryConfigListByGroupData.CategoryConfigList,
            config: TalneNixWindowConfigForServe
        ): ProductListsData = productTasks(preloaded, category, config) ?: ProductListsData()

        /**
         * A null banner result becomes an empty list, which the fallback step later fills from
         * another tab.
         */
        private suspend fun bannerTask(
            config: TalneNixWindowConfigForServe,
            category: EntranceCategoryConfigListByGroupData.CategoryConfigList
        ): List<LanveBexBanner> = bannerTasks(config, category) ?: emptyList()

        /**
         * This comes from the caller. When it is null, the config is requested from the server.
         */
        private var cachedCategoryConfig: EntranceCategoryConfigListByGroupData? = null
        private lateinit var entranceCategoryConfig: EntranceCategoryConfigListByGroupData
        private var tabCode: String? = null
        private lateinit var selectedProductList: ProductListData

        private var bannerItems: MutableList<LanveBexBanner> = arrayListOf()
        private var preloadedProductPairs: List<Pair<String, ProductListsData>>? = null
        /**
         * One entry per category, in category order. The product, banner and tab indexes all rely
         * on that order.
         */
        private lateinit var productListsByCategory: MutableList<ProductListsData>
        private var productDataList: MutableList<ProductListData> = mutableListOf()
        private var allItemLists: MutableList<MutableList<LanveBexBanner>> = mutableListOf()
        private var firstProductLists: ProductListsData = ProductListsData()
        private var meidouProductLists: ProductListsData = ProductListsData()
        private var meiyeProductLists: ProductListsData = ProductListsData()
        private var productLists: ProductListsData = ProductListsData()

        private var firstProductList: ProductListData = ProductListData()
        private var meidouProductList: ProductListData = ProductListData()
        private var meiyeProductList: ProductListData = ProductListData()

        private var firstItems: MutableList<LanveBexBanner> = arrayListOf()
        private var meidouItems: MutableList<LanveBexBanner> = arrayListOf()
        private var meiyeItems: MutableList<LanveBexBanner> = arrayListOf()

        @Suppress("NAME_SHADOWING")
        private suspend fun CoroutineScope.openUnlimitedTabActivity(
            config: TalneNixWindowConfigForServe,
            activity: FragmentActivity
        ) {
            try {
                // Inside this scope, a failure in any async job cancels the others and is rethrown
                // to the catch below.
                coroutineScope {
                val category = cachedCategoryConfig ?: LanveBexApiHelper.getEntranceCategoryConfig(
                    EntranceCategoryConfigListByGroupReqData(
                        config.bizCodeByTabs,
                        config.appId.toString(),
                        config.pointArgs.traceId
                    ).apply {
                        // The default product selections are sent as JSON with the request, so the
                        // server can apply them.
                        default_selected_list = DefaultProductSelector.toSelectionJson(config.defaultProductSelections)
                    }
                )
                val categoryList = category.data ?: emptyList()

                // With no categories, the tip is shown and the page is not opened;
                // entranceCategoryConfig stays unassigned.
                if (categoryList.isEmpty()) {
                    withContext(Dispatchers.Main) { emptyCategoryTip(activity) }
                    return@coroutineScope
                }

                entranceCategoryConfig = category

                // If two preloaded pairs share a biz code, associate keeps the later one.
                val productPairByCode = (preloadedProductPairs ?: emptyList()).associate { it.first to it.second }
                // Products and banners for every tab are requested concurrently; map keeps the
                // jobs in category order, so result i belongs to categoryList[i].
                val productJobs = categoryList.map {
                    async {
                        productTask(productPairByCode, it, config)
                    }
                }

                val bannerJobs = categoryList.map { async { bannerTask(config, it) } }

                buildList {
                    // Each tab's lists get the red-envelope pricing for its own biz code before
                    // being stored.
                    productJobs.awaitAll().forEachIndexed { index, productLists ->
                        ProductPriceFormatter.applyRedEnvelopePromotion(productLists, categoryList[index].entrance_biz_code)
                        add(productLists)
                    }
                }.toMutableList().also {
                    productListsByCategory = it
                }

                // Only the first group in each tab's product_list supplies the rows shown; a tab
                // without groups gets an empty product list.
                productDataList = productListsByCategory.map {
                    it.product_list.firstOrNull().run {
                        ProductListData(this?.products ?: arrayListOf())
                    }
                }.toMutableList()

                // Banners [[], [b1], []] become [[b1], [b1], [b1]], each filled slot a separate
                // copy. If every tab is empty, all stay empty.
                allItemLists = bannerJobs.awaitAll().map { it.toMutableList() }.toMutableList().also {
                    // Tabs without banners reuse the first non-empty banner list
                    val fallback = it.firstOrNull { list -> list.isNotEmpty() }
                    if (fallback != null) {
                        for (j in it.indices) {
                            if (it[j].isEmpty()) it[j] = fallback.toMutableList()
                        }
                    }
                }

                firstProductLists = productListsByCategory.getOrNull(0) ?: ProductListsData()
                meidouProductLists = productListsByCategory.getOrNull(1) ?: ProductListsData()
                meiyeProductLists = productListsByCategory.getOrNull(2) ?: ProductListsData()
                firstProductList = productDataList.getOrNull(0) ?: ProductListData()
                meidouProductList = productDataList.getOrNull(1) ?: ProductListData()
                meiyeProductList = productDataList.getOrNull(2) ?: ProductListData()
                firstItems = allItemLists.getOrNull(0) ?: arrayListOf()
                meidouItems = allItemLists.getOrNull(1) ?: arrayListOf()
                meiyeItems = allItemLists.getOrNull(2) ?: arrayListOf()

                // Prefer the configured entrance, then the server's default tab, then the first tab
                val defaultCode = config.entranceBizCode
                val index = categoryList.indexOfFirst { it.entrance_biz_code == defaultCode }
                // With codes [x, y, z], entranceBizCode "q" and y marked default_select 1, the
                // index is 1; with neither match it is 0.
                val selectedIndex = if (index >= 0) index else categoryList.indexOfFirst { it.default_select == 1 }.takeIf { it >= 0 } ?: 0

                // Direct indexing is in range because productListsByCategory and productDataList
                // were built one entry per category.
                productLists = productListsByCategory[selectedIndex]
                selectedProductList = productDataList[selectedIndex]
                bannerItems = allItemLists.getOrNull(selectedIndex) ?: arrayListOf()
                tabCode = categoryList[selectedIndex].entrance_biz_code

                // The page opens only after every per-tab field above is assigned, since onCreate
                // reads them straight away.
                withContext(Dispatchers.Main) { refreshUi(config, activity) }
                }
            } catch (t: Throwable) {
                // Errors from the category request or any tab job land here and are reported on
                // the main thread.
                withContext(Dispatchers.Main) { reportError(activity, t) }
            }
        }
    }
}
