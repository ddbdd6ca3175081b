package com.renvozo.library.mtsubxml.ui

import lanvebex.account.AccountProvider
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.subscription.ui.BaseSubActivity
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import databinding.VipSubViews
import app.recycler.BaseRecyclerViewAdapter
import app.recycler.BaseViewHolderHandler
import app.recycler.RecyclerViewData
import utils.DisplayUtils
import utils.ScreenUtils
import app.pricing.SelectionIndexStore
import utils.getDimensionPixelSizeAttr
import web.buildRecordsUrl
import java.util.concurrent.ConcurrentHashMap

class LanveBexNonmemberActivity : BaseSubActivity(), View.OnClickListener, BaseRecyclerViewAdapter.OnItemEventListener {
    var binding: VipSubViews? = null

    var autoScroller: EdgeFadeController? = null
    var analyticsHelper: LanveBexBannerController? = null
    var creditGradientLayout: GradientStrokeLayout? = null
    var finishCalled = false
    var pendingState = false
    var extraState = false
    var firstListLoaded = false
    var secondListLoaded = false
    var tabThreeShown: Boolean = false
    var stepCount = 0
    var autoPayEnabled: Boolean = false
    var countdownTabOne: Long = 0L
    var countdownTabTwo: Long = 0L
    var countdownTabThree: Long = 0L
    var retainStep = 0
    var spacingMedium = 0
    var spacingLarge = 0
    var extraSpacing = 0
    var creditHeaderVisible: Boolean = false
    var creditHeaderHeight = 0
    var cachedIndexes: IntArray? = null
    var listHeight = 0
    var layoutListener: LayoutSnapshotListener? = null
    var countDownTimer: CountDownTimer? = null
    val fragmentClassMap = SparseArray<Class<out BaseViewHolderHandler<*>>>()
    val itemList = ArrayList<RecyclerViewData<*>>(8)
    var stringCache = ConcurrentHashMap<String, String>(16)
    val eventParamsMap = ConcurrentHashMap<String, String>(16)
    val adapter = BaseRecyclerViewAdapter()
    val itemDecoration = ProductSpacingDecoration(
        DisplayUtils.dpToPx(8f),
        DisplayUtils.dpToPx(4f),
        DisplayUtils.dpToPx(8f),
        8,
        false
    )
    var placeholderListData = ProductListData.ListData()
    val pageHelper = SelectionIndexStore()
    val balanceRequestSession = LanveBexBalanceRequestSession()
    val delayedRunnable = NonmemberActivityRunnable(this)
    val selectedSet = LinkedHashSet<Int>()
    var currentPage = 1

    /**
     * Sizes the product list to show at most VISIBLE_COMPACT_ITEMS rows and hands the leftover
     * height to the credit header. Negative counts and sizes are clamped to 0. Example: with 3
     * items of 100px, the list is 300px tall and the header gets the minimum header height plus
     * 300px.
     */
    fun layoutProductList(count: Int) {
        val views = binding ?: return
        val root = views.root
        val context = root.context
        val itemHeight = getCreditItemHeight()
        val minHeaderHeight = MemberCreditLayouts.calculateMinHeight(
            getDimensionPixelSizeAttr(
            context,
            R.attr.talnenix_heightMemberCreditHeaderMin_height,
            R.dimen.talnenix_member_credit_header_min_height_default
        ),
            root
        )
        val listTopSpacing = getDimensionPixelSizeAttr(
            context,
            R.attr.talnenix_spacingMemberCreditListTop_spacing,
            R.dimen.talnenix_member_credit_list_top_spacing_default
        )
        val totalTopSpace = extraSpacing
            .minus(measureViewHeight(views.talnenixVipLlLanveBexMemberBuyGift))
            .minus(measureViewHeight(views.talnenixActivityNonmerberCountdownLl))
        val spaceToPurchase = getDimensionPixelSizeAttr(
            context,
            R.attr.talnenix_spacingMemberCreditListToPurchase_spacing,
            R.dimen.talnenix_member_credit_list_to_purchase_spacing_default
        )
        val list = count.coerceAtLeast(0)
        val itemSize = itemHeight.coerceAtLeast(0)
        // Beyond six items the list keeps a six-row height and scrolls, so nested scrolling and
        // overscroll are switched on only in that case.
        val visibleRows = list.coerceAtMost(VISIBLE_COMPACT_ITEMS)
        val recyclerHeight = visibleRows * itemSize
        val listTopSpaceSafe = listTopSpacing.coerceAtLeast(0)
        val spaceToPurchaseSafe = spaceToPurchase.coerceAtLeast(0)
        // The header takes the larger of two values: the minimum header height padded with the
        // empty rows, or the space left after the list and its top and purchase spacings.
        val emptyHeight = maxOf(
            minHeaderHeight.coerceAtLeast(0) + (VISIBLE_COMPACT_ITEMS - visibleRows) * itemSize,
            totalTopSpace.coerceAtLeast(0) - recyclerHeight - listTopSpaceSafe - spaceToPurchaseSafe
        )
        val needScroll = list > VISIBLE_COMPACT_ITEMS
        MemberCreditLayouts.adjustCreditHeaderHeight(emptyHeight, root)
        val recyclerLp = views.talnenixActivityNonmerberRv.layoutParams
        recyclerLp.height = recyclerHeight
        views.talnenixActivityNonmerberRv.layoutParams = recyclerLp
        val pv = views.talnenixActivityNonmerberRv
        pv.setPadding(
            pv.paddingLeft,
            0,
            views.talnenixActivityNonmerberRv.paddingRight,
            views.talnenixActivityNonmerberRv.paddingBottom
        )
        views.talnenixActivityNonmerberRv.isNestedScrollingEnabled = needScroll
        views.talnenixActivityNonmerberRv.overScrollMode =
            if (needScroll) View.OVER_SCROLL_IF_CONTENT_SCROLLS else View.OVER_SCROLL_NEVER
    }

    /**
     * When the credit header is showing, only the banner width is set. Otherwise the banner height
     * becomes whatever the screen leaves above the bottom stack, but never less than the screen
     * width.
     */
    fun layoutTopBanner(views: VipSubViews) {
        val displayMetrics = views.talnenixActivityTopBannerRv.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        if (creditHeaderVisible) {
            views.talnenixActivityTopBannerRv.layoutParams.width = screenWidth
            return
        }
        // measureLayoutHeight prefers a fixed declared height, so this sum can be right before the
        // views have been laid out.
        val recyclerHeight = measureLayoutHeight(views.talnenixActivityNonmerberRv)
        val afBuyGiftHeight = recyclerHeight + measureLayoutHeight(views.talnenixVipLlLanveBexMemberBuyGift)
        val afCountdownHeight = afBuyGiftHeight + measureLayoutHeight(views.talnenixActivityNonmerberCountdownLl)
        val afSubmitHeight = afCountdownHeight + measureLayoutHeight(views.talnenixVipFlLanveBexProductSubmitWrap)
        val afProtocolHeight = afSubmitHeight + measureLayoutHeight(views.talnenixVipTvVipProtocolAgreement)
        val afFlexHeight = afProtocolHeight + measureLayoutHeight(views.flexBoxLayout)
        val preDestroyDimension = DisplayUtils.dpToPxInt(20)
        // Example: a screen 2000px high and a stack totalling 1200px plus 20dp (about 60px) leave
        // 740px. On a 1080px-wide screen the height is therefore 1080.
        val bannerHeight = afFlexHeight + preDestroyDimension
        val maxWidth = maxOf(
            screenWidth,
            (ScreenUtils.getScreenHeight(views.talnenixActivityTopBannerRv.context) - bannerHeight).coerceAtLeast(0)
        )
        creditHeaderHeight = maxWidth
        val bannerLp = views.talnenixActivityTopBannerRv.layoutParams
        // Reassigning layoutParams requests a new layout, so it is skipped when nothing changed.
        if (bannerLp.width == screenWidth && bannerLp.height == maxWidth) {
            return
        }
        bannerLp.width = screenWidth
        bannerLp.height = maxWidth
        views.talnenixActivityTopBannerRv.layoutParams = bannerLp
    }

    fun saveClampedSelection(page: Int, index: Int) {
        // Pages are 1-based. A page with no data falls back to the size of fallbackProductList, so
        // the saved index stays in range.
        val pageData = productListPages.getOrNull(page - 1)
        val count = pageData?.data?.size ?: fallbackProductList.data.size
        pageHelper.saveClampedIndex(page, index, count)
    }

    /**
     * Returns 0 when there is no binding or the screen height is unknown. Otherwise it returns the
     * screen height minus a square banner of screen width, the bottom stack and an edge gap of 4dp
     * on tablets or 20dp elsewhere, floored at 0.
     */
    fun calculateCreditHeaderHeight(): Int {
        val currentBinding = binding ?: return 0
        val screenHeightSize = ScreenUtils.getScreenHeight(this)
        if (screenHeightSize <= 0) {
            return 0
        }
        val displayMetrics = currentBinding.talnenixActivityTopBannerRv.resources.displayMetrics
        val widthPixels = displayMetrics.widthPixels
        val edgeSpacing = DisplayUtils.dpToPxInt(if (ScreenUtils.isTablet(this)) 4 else 20)
        val afBuyGiftHeight = measureViewHeight(currentBinding.talnenixVipLlLanveBexMemberBuyGift)
        val afCountdownHeight = afBuyGiftHeight + measureViewHeight(currentBinding.talnenixActivityNonmerberCountdownLl)
        val afSubmitHeight = afCountdownHeight + measureViewHeight(currentBinding.talnenixVipFlLanveBexProductSubmitWrap)
        val afProtocolHeight = afSubmitHeight + measureViewHeight(currentBinding.talnenixVipTvVipProtocolAgreement)
        val afFlexHeight = afProtocolHeight + measureViewHeight(currentBinding.flexBoxLayout)
        val edgeBottomSpacing = edgeSpacing + afFlexHeight
        return (screenHeightSize - widthPixels - edgeBottomSpacing).coerceAtLeast(0)
    }

    /**
     * These fields live on the companion, so every instance shares them and they outlast any
     * single activity.
     */
    companion object {
        private const val VISIBLE_COMPACT_ITEMS = 6

        @JvmField
        var windowConfig: TalneNixWindowConfigForServe? = null

        @JvmField
        var apiConfig: TalneNixApiConfig? = null

        @JvmField
        var entranceCategoryConfig: EntranceCategoryConfigListByGroupData? = null

        @JvmField
        var preloadedProductPairs: List<Pair<String, ProductListsData>>? = null

        @JvmField
        var categoryConfigList = EntranceCategoryConfigListByGroupData()

        @JvmField
        var tabCode: String = ""

        @JvmField
        var fallbackProductList = ProductListData()

        @JvmField
        var fallbackProductListsData = ProductListsData()

        @JvmField
        var firstProductList = ProductListData()

        @JvmField
        var secondProductList = ProductListData()

        @JvmField
        var thirdProductList = ProductListData()

        @JvmField
        var firstProductsData = ProductListsData()

        @JvmField
        var cachedPopupData = ProductListsData()

        @JvmField
        var productListsThird = ProductListsData()

        @JvmField
        var productListsGroups: List<ProductListsData> = ArrayList()

        @JvmField
        var productListPages: List<ProductListData> = ArrayList()

        @JvmField
        var bannerGroups: List<List<LanveBexBanner>> = ArrayList()

        @JvmField
        var selectedIndexes: List<Int> = ArrayList()

        @JvmField
        var banners: List<LanveBexBanner> = ArrayList()

        @JvmField
        var bannerListFirst: List<LanveBexBanner> = ArrayList()

        @JvmField
        var bannerListSecond: List<LanveBexBanner> = ArrayList()

        @JvmField
        var bannerListThird: List<LanveBexBanner> = ArrayList()

        @JvmField
        var initialized = true

        @JvmField
        var lastSelectedIndex = -1

        @JvmStatic
        fun applyCreditSpacing(root: View, isCredit: Boolean) {
            val targetSpacing = if (isCredit) {
                val context = root.context
                val array = context.obtainStyledAttributes(
                    intArrayOf(R.attr.talnenix_spacingMemberCreditListTop_spacing)
                )
                // The typed array is recycled in finally, so it is released even if the lookup
                // throws.
                try {
                    array.getDimensionPixelSize(
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.talnenix_member_credit_list_top_spacing_default)
                    )
                } finally {
                    array.recycle()
                }
            } else {
                0
            }
            setViewTopMargin(targetSpacing, root.findViewById<View>(R.id.talnenix_activity_nonmerber_rv))
            val wrap = root.findViewById<View?>(R.id.talnenix_vip__fl_vip_sub_product_submit_wrap)
            // Outside credit mode both the list and the submit wrapper get a zero top margin.
            if (!isCredit) {
                setViewTopMargin(0, wrap)
                return
            }
            MemberCreditLayouts.applyListTopSpacing(root, wrap)
        }

        @JvmStatic
        fun buildCacheKey(): String {
            // Without a window config the key is empty. Otherwise it has the form
            // "uid:<uid>|<meidou>|<meiye>" or "guest|<meidou>|<meiye>", which keeps cached data
            // apart per account and entity pair.
            val serve = windowConfig ?: return ""
            val userPart = if (AccountProvider.getInstance().isLoggedIn) {
                "uid:${AccountProvider.getInstance().uid}"
            } else {
                "guest"
            }
            return buildString {
                append(userPart)
                append('|')
                append(serve.meidouEntityId)
                append('|')
                append(serve.meiyeEntityId)
            }
        }

        @JvmStatic
        fun getPageLayoutType(activity: LanveBexNonmemberActivity): Int {
            val groups = activity.currentPage
            val pages = categoryConfigList.data ?: emptyList()
            // currentPage is 1-based. Category types 2 and 3 map to layout 2, and any other type
            // or a missing page maps to 1.
            val type = pages.getOrNull(groups - 1)?.category_type
            return when (type) {
                2, 3 -> 2
                else -> 1
            }
        }

        @JvmStatic
        fun measureViewHeight(view: View): Int {
            // A GONE view takes no space, but an INVISIBLE one still counts.
            if (view.visibility == View.GONE) {
                return 0
            }

            // Margins count only with MarginLayoutParams; other params add nothing.
            val mLp = view.layoutParams as? ViewGroup.MarginLayoutParams
            return view.height + (mLp?.topMargin ?: 0) + (mLp?.bottomMargin ?: 0)
        }

        @JvmStatic
        fun measureLayoutHeight(view: View): Int {
            if (view.visibility == View.GONE) {
                return 0
            }

            val mLp = view.layoutParams as? ViewGroup.MarginLayoutParams
            val lpHeight = mLp?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            // WRAP_CONTENT and MATCH_PARENT are negative constants, so only a positive declared
            // height is taken as fixed. Any other value falls back to the current height.
            val selfHeight = if (lpHeight > 0) lpHeight else view.height
            return selfHeight + (mLp?.topMargin ?: 0) + (mLp?.bottomMargin ?: 0)
        }

        @JvmStatic
        fun openSimpleWebPage(serve: TalneNixWindowConfigForServe, activity: LanveBexNonmemberActivity) {
            val themePathInt = serve.themePathInt
            val appId = serve.appId
            val darkModel = serve.isDarkModel
            SubSimpleWebActivity.Launcher.start(
                activity,
                themePathInt,
                buildRecordsUrl(appId, serve.meiyeEntityId, darkModel, serve.meidouEntityId),
                true,
                null,
                48
            )
        }

        // Configured default product first, then the preferred one, then the first in the list.
        @JvmStatic
        fun findDefaultProduct(): ProductListData.ListData? {
            // A blank or whitespace-only id counts as no default.
            val defaultProductId = windowConfig?.defaultProductId?.trim()?.takeIf { !it.isBlank() }
            var data = defaultProductId?.let { id ->
                fallbackProductList.data.firstOrNull { it.product_id == id }
            }
            if (data == null) {
                data = fallbackProductList.data.firstOrNull { it.preferred == 1 }
                    ?: fallbackProductList.data.firstOrNull()
                    ?: return null
            }
            // A product with a combination product returns that combination instead, unless
            // promotion_switch is 1. The result is null only when the list is empty.
            if (data.combination_product != null && data.promotion_switch != 1) {
                val combinationProduct = data.combination_product
                if (combinationProduct != null) {
                    return combinationProduct
                }
            }
            return data
        }

        @JvmStatic
        fun findDefaultProductIndex(productList: ProductListData): Int {
            if (productList.data.isEmpty()) {
                return -1
            }
            val defaultProductId = windowConfig?.defaultProductId?.trim()?.takeIf { !it.isBlank() }
            if (defaultProductId != null) {
                val index = productList.data.indexOfFirst { it.product_id == defaultProductId }
                if (index >= 0) {
                    return index
                }
            }
            val preferredIndex = productList.data.indexOfFirst { it.preferred == 1 }
            return if (preferredIndex >= 0) preferredIndex else 0
        }

        @JvmStatic
        fun updateCountdownText(
            remainingTime: Long,
            dayUnitText: TextView,
            dayText: TextView,
            hourText: TextView,
            minuteText: TextView,
            secondText: TextView
        ) {
            // Sub-second remainders are truncated. Example: 90061000ms is 1 day, 01:01:01. Days
            // are padded but never cut, so 100 days shows as "100".
            val totalSeconds = (remainingTime / 1000).toInt()
            val day = totalSeconds / 86400
            val hour = (totalSeconds % 86400) / 3600
            val minute = (totalSeconds % 3600) / 60
            val second = totalSeconds % 60
            dayText.text = day.toString().padStart(2, '0')
            hourText.text = hour.toString().padStart(2, '0')
            minuteText.text = minute.toString().padStart(2, '0')
            secondText.text = second.toString().padStart(2, '0')
            // The day fields are hidden only when under one full day remains.
            val visibility = if (day == 0) View.GONE else View.VISIBLE
            dayUnitText.visibility = visibility
            dayText.visibility = visibility
        }

        @JvmStatic
        fun setViewTopMargin(spacing: Int, target: View?) {
            if (target == null) {
                return
            }
            val lp = target.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            // Unchanged margins return early to avoid a needless layout pass. A null target or
            // params without margins are ignored.
            if (lp.topMargin == spacing) {
                return
            }
            lp.topMargin = spacing
            target.layoutParams = lp
        }

        // Counts one second down; when time runs out the index is recorded as finished.
        @JvmStatic
        fun tickCountdown(activity: LanveBexNonmemberActivity, index: Int, remaining: Long): Long {
            // Example: 1500 becomes 500, and 800 becomes 0 and marks the index finished. An
            // already expired value returns 0 without adding it again.
            if (remaining <= 0L) {
                return 0L
            }
            val next = remaining - 1000
            if (next <= 0L) {
                activity.selectedSet.add(index)
                return 0L
            }
            return next
        }
    }
}
