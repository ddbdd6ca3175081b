package com.renvozo.library.mtsubxml.ui

import android.util.SparseArray
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceReqData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import databinding.VipSubViews
import app.recycler.BaseRecyclerViewAdapter
import app.recycler.BaseViewHolderHandler
import app.recycler.RecyclerViewData
import app.subscription.ui.BaseSubActivity
import app.vip.product.SelectionState
import app.vip.product.VipProductItem
import pricing.DisplayUtils
import app.pricing.ScrollToPositionRunnable
import app.pricing.SelectionIndexStore
import pricing.loadIcon
import pricing.loadIconWithPlaceholder
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class LanveBexNonmemberActivity : BaseSubActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.OnItemEventListener {

    /**
     * These fields live in the companion, so they are shared by every instance. updateCategory
     * overwrites fallbackProductList, currentProductLists, banners and tabCode on each switch.
     */
    companion object {
        @JvmField
        var windowConfig: TalneNixWindowConfigForServe? = null
        @JvmField
        var cachedPopupData: ProductListsData = ProductListsData()
        @JvmField
        var tabCode: String = ""
        @JvmField
        var categoryConfigList: EntranceCategoryConfigListByGroupData =
            EntranceCategoryConfigListByGroupData()
        @JvmField
        var fallbackProductList: ProductListData = ProductListData()
        @JvmField
        var currentProductLists: ProductListsData = ProductListsData()
        @JvmField
        var secondProductList: ProductListData = ProductListData()
        @JvmField
        var thirdProductList: ProductListData = ProductListData()
        @JvmField
        var productListsGroups: MutableList<ProductListsData> = mutableListOf()
        @JvmField
        var productListPages: MutableList<ProductListData> = mutableListOf()
        @JvmField
        var bannerGroups: MutableList<List<LanveBexBanner>> = mutableListOf()
        @JvmField
        var banners: MutableList<LanveBexBanner> = ArrayList()
        @JvmField
        var initialized: Boolean = true
        @JvmField
        var lastSelectedIndex: Int = -1
    }

    /**
     * Per-page countdown value; 0 means nothing is saved and the server value is used.
     */
    @JvmField
    var countdownTabTwo: Long = 0
    @JvmField
    var countdownTabThree: Long = 0
    @JvmField
    var retainStep: Int = 0
    @JvmField
    var extraSpacing: Int = 0
    @JvmField
    var creditHeaderVisible: Boolean = false
    @JvmField
    var creditHeaderHeight: Int = 0
    @JvmField
    var cachedIndexes: IntArray? = null
    @JvmField
    var listHeight: Int = 0
    @JvmField
    var layoutListener: LayoutSnapshotListener? = null
    @JvmField
    val delayedRunnable: NonmemberActivityRunnable = NonmemberActivityRunnable(this)
    /**
     * Pages whose countdown stays hidden.
     */
    @JvmField
    val selectedSet: MutableSet<Int> = mutableSetOf()
    /**
     * 1-based page number; position + 1.
     */
    @JvmField
    var currentPage: Int = 1
    @JvmField
    var binding: VipSubViews? = null
    lateinit var autoScroller: EdgeFadeController
    @JvmField
    var analyticsHelper: LanveBexBannerController? = null
    @JvmField
    var creditGradientLayout: GradientStrokeLayout? = null
    @JvmField
    var flagS: Boolean = false
    @JvmField
    var firstListLoaded: Boolean = false
    @JvmField
    var secondListLoaded: Boolean = false
    @JvmField
    var tabThreeShown: Boolean = false
    @JvmField
    var countdownTabOne: Long = 0

    @JvmField
    val viewHolderClasses: SparseArray<Class<out BaseViewHolderHandler<out Any>>> = SparseArray()
    @JvmField
    val itemList: ArrayList<RecyclerViewData<out Any>> = ArrayList(8)
    @JvmField
    var stringCache: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)
    @JvmField
    val eventParamsMap: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)
    @JvmField
    val adapter: BaseRecyclerViewAdapter = BaseRecyclerViewAdapter()
    /**
     * isHidden is switched on for credit pages.
     */
    @JvmField
    val itemDecoration: ProductSpacingDecoration = ProductSpacingDecoration(
        DisplayUtils.dpToPx(8f),
        DisplayUtils.dpToPx(4f),
        DisplayUtils.dpToPx(8f),
        8,
        false
    )
    @JvmField
    val pageHelper: SelectionIndexStore = SelectionIndexStore()
    @JvmField
    val balanceRequestSession: LanveBexBalanceRequestSession =
        LanveBexBalanceRequestSession()

    fun updateCategory(position: Int, productLoaded: Boolean) {
        // An out-of-range position returns before any state changes.
        val category =
            categoryConfigList.data.orEmpty().getOrNull(position) ?: return

        // The header is replayed when switching between a credit page and a regular page
        val headerToggled =
            productLoaded && currentPage > 0 && creditHeaderVisible != (category.category_type == 2 || category.category_type == 3)

        // currentPage is 1-based, so position 0 becomes page 1. headerToggled must be computed
        // before this line and before creditHeaderVisible is recomputed below, because it compares
        // the previous page's header state with the new category.
        currentPage = position + 1
        windowConfig?.let { config ->
            SceneConfigHelper.applySceneEntrance(config, category)
            adapter.setViewMode(config.themePathInt)

            binding?.let { views ->
                views.tabBar.themeContext = ContextThemeWrapper(this, config.themePathInt)
                val tabCount = views.tabBar.tabViews.size
                val selectedIndex = views.tabBar.selectedIndex
                // Reselects the current tab only when the index is in range, so the new theme
                // context is applied to it.
                if (selectedIndex >= 0 && selectedIndex < tabCount) {
                    views.tabBar.selectTab(selectedIndex, false)
                }
            }

            val themedContext = ContextThemeWrapper(this, config.themePathInt)
            ViewThemer.applyThemeWithDefaults(binding?.root, themedContext, currentPage, windowConfig)
            val navigationBarValue = TypedValue()
            themedContext.theme.resolveAttribute(
                R.attr.talnenix_color_backgroundPagePrimary,
                navigationBarValue,
                true
            )
            window.navigationBarColor = navigationBarValue.data
        }

        binding?.tabBar?.selectTab(position, false)
        // With no product page at this position, the method returns here. The tab and currentPage
        // have already moved, but the lists, banners and tabCode still belong to the previous
        // page.
        val products = productListPages.getOrNull(position) ?: return
        // A missing lists group falls back to an empty ProductListsData.
        val lists = productListsGroups.getOrNull(position) ?: ProductListsData()
        fallbackProductList = products
        currentProductLists = lists
        // A new list is built, so later changes to banners do not touch bannerGroups.
        banners =
            (bannerGroups.getOrNull(position) ?: emptyList()).toMutableList()
        tabCode = category.entrance_biz_code

        val selectedIndex = getPreferredPosition(currentPage)
        val selectedHeight = getCreditItemHeight()
        SelectionState.preferredPosition = selectedIndex
        SelectionState.creditItemHeight = selectedHeight

        // A preferred position of -1 is coerced to 0, so the first item is bound. An empty list
        // leaves selectedItem unchanged here.
        products.data.getOrNull(selectedIndex.coerceAtLeast(0))?.let { item ->
            selectedItem = item
            bindProduct(item)
        }

        if (productLoaded) {
            VipProductItem.selectedPosition = selectedIndex
            creditGradientLayout = null
            itemList.clear()
            itemList.addAll(products.data.map { RecyclerViewData(it, resolveViewType(this)) })
            adapter.dataList = itemList
            VipProductItem.selectedPosition = selectedIndex
            adapter.notifyDataSetChanged()

            binding?.recyclerView?.let { recyclerView ->
                if (selectedIndex != -1) {
                    (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                        recyclerView.post(
                            ScrollToPositionRunnable(
                                recyclerView,
                                layoutManager,
                                selectedIndex,
                                null
                            )
                        )
                    }
                }
            }

            val bannerIndex = pageHelper.getRawIndex(currentPage, banners.size)
            analyticsHelper?.onBannersChanged(bannerIndex, banners)
            // With zero or one banner the indicator is INVISIBLE rather than GONE, so it keeps its
            // space.
            if (banners.size <= 1) {
                binding?.indicator?.visibility = View.INVISIBLE
            } else {
                binding?.indicator?.visibility = View.VISIBLE
                binding?.indicator?.cellCount = banners.size
            }
            binding?.indicator?.currentPosition = bannerIndex

            windowConfig?.let { config ->
                val activeItem = products.data.getOrNull(selectedIndex.coerceAtLeast(0))
                    ?: products.data.firstOrNull()
                TalneNixWindowQaEvents.emitMemberHomepageRendered(
                    config = config,
                    entranceBizCode = tabCode,
                    entranceCategoryConfig = categoryConfigList,
                    productCount = products.data.size,
                    bannerCount = banners.size,
                    selectedProductId = activeItem?.product_id.orEmpty(),
                    selectedProductName = activeItem?.product_name.orEmpty(),
                    host = this
                )
            }

            applyPointArgs()
            // Only pages 1 to 3 are tracked as loaded.
            when (currentPage) {
                1 -> firstListLoaded = true
                2 -> secondListLoaded = true
                3 -> tabThreeShown = true
            }

            // Long.MAX_VALUE means the page has no countdown. Pages listed in selectedSet keep it
            // hidden even when the server sends a value.
            if (currentProductLists.sdk_countdown != Long.MAX_VALUE && !selectedSet.contains(currentPage)) {
                updateVisibility(View.VISIBLE)
                binding?.let { views ->
                    // A countdown already running for the page takes precedence over the server value
                    startCountDown(
                        when (currentPage) {
                            // A stored countdown of 0 means none has been saved for the page, so
                            // the server value is used. For example, with countdownTabOne = 0 and
                            // sdk_countdown = 5000, page 1 starts from 5000.
                            1 -> if (countdownTabOne != 0L) countdownTabOne else currentProductLists.sdk_countdown
                            2 -> if (countdownTabTwo != 0L) countdownTabTwo else currentProductLists.sdk_countdown
                            3 -> if (countdownTabThree != 0L) countdownTabThree else currentProductLists.sdk_countdown
                            else -> currentProductLists.sdk_countdown
                        },
                        views.tvDayDec,
                        views.tvDay,
                        views.tvHour,
                        views.tvMin,
                        views.tvSecond
                    )
                }
            } else {
                updateVisibility(View.GONE)
            }
        }

        // This runs whether or not productLoaded is set. It falls back to the first item, then to
        // an empty ListData, so selectedItem is never null. bindProduct is skipped for an empty
        // list.
        selectedItem = products.data.getOrNull(selectedIndex.coerceAtLeast(0))
            ?: products.data.firstOrNull()
                    ?: ProductListData.ListData()
        if (products.data.isNotEmpty()) {
            selectedItem.let(::bindProduct)
        }

        binding?.let { views ->
            val creditHeaderView = views.creditHeaderView
            // Category types 2 and 3 are shown as credit pages
            creditHeaderVisible =
                (categoryConfigList.data.orEmpty().getOrNull(currentPage - 1)?.category_type ?: 0).let {
                    it == 2 || it == 3
                }
            val creditHeader = views.root.findViewById<View>(R.id.talnenix_member_credit_header)
            // The height is captured only while the regular header is still showing. The measured
            // height is preferred, and layoutParams height is used when the view has not been laid
            // out yet and reports 0.
            if (creditHeaderVisible && creditHeaderView.visibility == View.VISIBLE) {
                creditHeaderHeight = if (creditHeaderView.height > 0) creditHeaderView.height else creditHeaderView.layoutParams.height
                extraSpacing = views.headerView.top
            }
            // On returning to a regular page, the height saved from the last credit switch is
            // restored.
            if (!creditHeaderVisible && creditHeaderHeight > 0) {
                creditHeaderView.layoutParams = creditHeaderView.layoutParams.apply { height = creditHeaderHeight }
            }
            // The credit header and the regular header are never visible together.
            creditHeader?.visibility = if (creditHeaderVisible) View.VISIBLE else View.GONE
            creditHeaderView.visibility = if (creditHeaderVisible) View.GONE else View.VISIBLE
            // On credit pages this overrides the indicator visibility set earlier.
            views.indicator.visibility =
                if (creditHeaderVisible) View.GONE else if (banners.size > 1) View.VISIBLE else View.INVISIBLE
            // Decorations are invalidated only when the hidden state actually changes.
            if (itemDecoration.isHidden != creditHeaderVisible) {
                itemDecoration.isHidden = creditHeaderVisible
                views.recyclerView.invalidateItemDecorations()
            }
            updateProtocolView(creditHeaderVisible)
            ViewThemer.applyCreditPurchaseStyle(
                root = views.root,
                context = ContextThemeWrapper(this, windowConfig?.themePathInt ?: 0),
                hasCreditPage = creditHeaderVisible,
                config = windowConfig,
                creditPurchaseView = views.creditPurchaseView
            )

            if (!creditHeaderVisible) {
                views.recyclerView.apply {
                    setPadding(paddingLeft, 0, paddingRight, paddingBottom)
                    isNestedScrollingEnabled = true
                    overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
                }
                setSectionVisible(views.root, false)
            } else {
                val themedContext = ContextThemeWrapper(this, windowConfig?.themePathInt ?: 0)
                val backgroundValue = TypedValue()
                themedContext.theme.resolveAttribute(
                    R.attr.talnenix_color_backgroundPrimary,
                    backgroundValue,
                    true
                )
                val backgroundColor = backgroundValue.data
                views.root.setBackgroundColor(backgroundColor)
                views.root.findViewById<View>(R.id.talnenix_activity_ll)
                    ?.setBackgroundColor(backgroundColor)
                setCreditCount(fallbackProductList.data.size)
                setSectionVisible(views.root, true)
                views.root.findViewById<ImageView>(R.id.talnenix_member_credit_background)
                    .loadIcon(windowConfig?.meidouHeadBackgroundImage ?: "")
                views.root.findViewById<ImageView>(R.id.talnenix_member_credit_icon)
                    .loadIconWithPlaceholder(windowConfig?.meidouIconXL ?: "", R.mipmap.talnenix_md_l_i)
                views.root.findViewById<View>(R.id.talnenix_member_credit_details)
                    ?.setOnClickListener(NonmemberPurchaseClickListener(this))

                windowConfig?.let { config ->
                    val balanceRequestKey = getBalanceKey()
                    // The balance is fetched only when the session returns REQUEST for this key.
                    // The same key is handed to the callback.
                    if (balanceRequestSession.beginRequest(balanceRequestKey) ==
                        LanveBexBalanceRequestSession.Decision.REQUEST
                    ) {
                        TalneNix.getVirtualCurrencyBalance(
                            config.appId,
                            BalanceCallback(this, balanceRequestKey),
                            config.pointArgs.traceId,
                            VirtualCurrencyBalanceReqData(config.meidouEntityId, config.meiyeEntityId)
                        )
                    }
                }
            }
        }

        // Runs only when the page switches between credit and regular. The old listener and size
        // snapshot are dropped and visible children are hidden at alpha 0. A new layout listener
        // is attached, and any pending runnable is removed before reposting, so at most one is
        // queued.
        if (headerToggled) {
            binding?.let { views ->
                val rootView = views.root
                removeLayoutListener()
                cachedIndexes = null
                listHeight = 0
                for (child in getVisibleViews()) {
                    child.animate().cancel()
                    child.alpha = 0f
                }
                layoutListener = LayoutSnapshotListener(this).also {
                    rootView.viewTreeObserver.addOnGlobalLayoutListener(it)
                }
                rootView.removeCallbacks(delayedRunnable)
                rootView.postDelayed(delayedRunnable, 320L)
            }
        }
        // Runs for every call that gets past the product page lookup.
        refreshLayout()
    }
}
