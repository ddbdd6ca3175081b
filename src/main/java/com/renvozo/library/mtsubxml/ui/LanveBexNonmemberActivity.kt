/*
 * Shows the non-member subscription page: a product list, optionally split into up to three
 * category tabs, with banners, a countdown, protocol text and a pay button. The companion's
 * openActivity resets the shared static slots and shows a loading dialog. It then fetches or
 * reuses the category config, product lists and banners, picks a default tab, and calls
 * openNonmemberPage, which hides the dialog and starts the activity. On creation the activity
 * reads those statics; setupViews builds the tabs and calls updateCategory, which binds the tab's
 * lists, selection, countdown and credit layout (category type 2 or 3). Row events flow through
 * applySelection and bindProduct into currentProduct, which the pay button passes to
 * purchaseProduct, while back and close go through finishWithRetain.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.makeInvisible
import app.pricing.hiddenView
import app.pricing.setVisibleOrInvisible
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
import com.renvozo.library.mtsubxml.util.DensityUtils as DisplayUtils
import com.renvozo.library.mtsubxml.util.ScreenUtils
import app.pricing.SelectionIndexStore
import app.pricing.getDimensionPixelSizeAttr
import app.subscription.buildRecordsUrl
import java.util.concurrent.ConcurrentHashMap
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.widget.RetainPopupManager
import com.renvozo.library.mtsubxml.util.DensityUtils
import app.pricing.SubPointReporter
import talnenix.util.ProductListHelper
import kotlin.math.max
import android.view.ContextThemeWrapper
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceReqData
import app.vip.product.VipProductItem
import app.pricing.loadIcon
import app.pricing.loadIconWithPlaceholder
import java.util.ArrayList
import androidx.appcompat.widget.SwitchCompat
import java.util.HashMap
import java.util.LinkedHashSet
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.use
import androidx.core.view.isVisible
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import androidx.core.widget.NestedScrollView
import com.renvozo.library.mtsubxml.widget.RedPacketDialog
import app.pricing.ClickThrottle
import app.pricing.ToastDialogManager
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.qa.TalneNixQaDiagnostics
import app.pricing.DefaultProductSelector
import app.pricing.ProductPriceFormatter
import kotlin.coroutines.suspendCoroutine
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupReqData
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 订阅页 - 非会员首页
 */
class LanveBexNonmemberActivity : BaseSubActivity(), View.OnClickListener, BaseRecyclerViewAdapter.OnItemEventListener {
    /**
     * View binding inflated by initView in onCreate; it stays null when windowConfig was missing,
     * and most view methods below return early on null.
     */
    @JvmField
    var binding: VipSubViews? = null

    // The product the user selected (set by the item click handler; read by the protocol and pay views).
    @JvmField
    var currentProduct: ProductListData.ListData = ProductListData.ListData()

    /**
     * Created once in setupViews for the product list and detached in onDestroy;
     * updateProductListHeight turns its edge fade on for credit pages with more than six rows.
     */
    @JvmField
    var autoScroller: RecyclerViewFadeHelper? = null
    /**
     * Receives the current page's banner list and index from updateCategory, and pause, resume and
     * release calls from the lifecycle methods.
     */
    var analyticsHelper: LanveBexBannerController? = null
    /**
     * Row layout selected by the last click in onEvent; the next click on another row resets its
     * stroke, price colors and switch background, and updateCategory clears it whenever the rows
     * are rebuilt.
     */
    var creditGradientLayout: GradientStrokeLayout? = null
    /**
     * Makes finish report onCancel to the window callback only the first time, even if finish is
     * reached from several paths such as the retain popup callbacks.
     */
    var finishCalled = false
    var pendingState = false
    var extraState = false
    /**
     * These three flags record that tabs 1, 2 and 3 have been loaded once; applyPointArgs keeps
     * reporting exposure until every tab counted by the category list has been loaded.
     */
    var firstListLoaded = false
    var secondListLoaded = false
    var tabThreeShown: Boolean = false
    var stepCount = 0
    /**
     * Set when the retain popup's onClose goes on to buy the retained product.
     */
    var autoPayEnabled: Boolean = false
    /**
     * Remaining milliseconds kept per tab; a nonzero value wins over the server's sdk_countdown
     * when updateCategory restarts the countdown for that tab.
     */
    var countdownTabOne: Long = 0L
    var countdownTabTwo: Long = 0L
    var countdownTabThree: Long = 0L
    @JvmField
    var retainStep = 0
    @JvmField
    var spacingMedium = 0
    @JvmField
    var spacingLarge = 0
    /**
     * Top offset of headerView captured when a credit page is shown; layoutProductList subtracts
     * the buy-gift and countdown heights from it to get the space the list and header may fill.
     */
    var extraSpacing = 0
    /**
     * True while the current tab has category_type 2 or 3; it selects the credit layout in
     * updateCategory, layoutTopBanner and updateProtocolView.
     */
    var creditHeaderVisible: Boolean = false
    /**
     * Height of the regular header captured before a credit page hides it, so switching back can
     * restore it; layoutTopBanner also stores its computed banner height here.
     */
    var creditHeaderHeight = 0
    // Size snapshot of the last layout pass and the passes counted since the page switched
    // (LayoutSnapshotListener).
    var lastLayoutSnapshot: IntArray? = null
    var layoutPassCount = 0

    // Height cap of the product list; 0 or less means no cap.
    var maxListHeight = 0
    /**
     * Non-null only from a header toggle in updateCategory until removeLayoutListener runs;
     * resetViewAnimations treats null as no fade-in pending.
     */
    internal var layoutListener: LayoutSnapshotListener? = null
    /**
     * At most one timer runs: startCountDown cancels the previous one and onDestroy cancels the
     * last.
     */
    var countDownTimer: CountDownTimer? = null
    val fragmentClassMap = SparseArray<Class<out BaseViewHolderHandler<*>>>()
    /**
     * The same list instance is handed to the adapter each time; it is cleared and refilled on
     * every reload instead of being replaced.
     */
    val itemList = ArrayList<RecyclerViewData<Any?>>(8)
    var stringCache = ConcurrentHashMap<String, String>(16)
    val eventParamsMap = ConcurrentHashMap<String, String>(16)
    /**
     * Single adapter for the page's rows; setupViews maps view types 1 and 2 to VipProductItem and
     * registers this activity as its event listener.
     */
    @JvmField
    val adapter = BaseRecyclerViewAdapter()
    /**
     * Row spacing decoration; updateCategory sets isHidden on credit pages and invalidates the
     * decorations only when that flag changes.
     */
    @JvmField
    val itemDecoration = ProductSpacingDecoration(
        DisplayUtils.dpToPx(8f),
        DisplayUtils.dpToPx(4f),
        DisplayUtils.dpToPx(8f),
        8,
        false
    )
    var placeholderListData = ProductListData.ListData()
    /**
     * Keeps a per-page selected index; saveClampedSelection writes it with the page's row count,
     * getPreferredPosition and the banner index read it back.
     */
    internal val pageHelper = SelectionIndexStore()
    /**
     * Decides per cache key whether a balance request is sent on a credit page; destroyed in
     * onDestroy.
     */
    val balanceRequestSession = LanveBexBalanceRequestSession()
    /**
     * Fallback posted 320 ms after a header toggle so the hidden views come back even if the
     * layout listener never settles; removeLayoutListener cancels it.
     */
    val delayedRunnable = NonmemberActivityRunnable(this)
    /**
     * Pages whose countdown reached zero (added by tickCountdown); updateCategory hides the
     * countdown for them instead of restarting it.
     */
    val selectedSet = LinkedHashSet<Int>()
    /**
     * One-based index of the shown tab; updateCategory sets it to position + 1 and most lookups
     * subtract 1 to index the tab lists.
     */
    @JvmField
    var currentPage = 1

    /**
     * Sizes the credit-page list: it shows at most VISIBLE_COMPACT_ITEMS rows, and the header
     * takes the rest of the space. With 4 rows of 64 px the list is 256 px tall and the header
     * gets room for the 2 missing rows. With 9 rows the list is capped at 384 px and scrolls on
     * its own.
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
        // Space between the top of headerView and the list, after the buy-gift and countdown
        // blocks; a GONE block counts as 0.
        val totalTopSpace = extraSpacing
            .minus(measureViewHeight(views.talnenixVipLlLanveBexMemberBuyGift))
            .minus(measureViewHeight(views.talnenixActivityNonmerberCountdownLl))
        val spaceToPurchase = getDimensionPixelSizeAttr(
            context,
            R.attr.talnenix_spacingMemberCreditListToPurchase_spacing,
            R.dimen.talnenix_member_credit_list_to_purchase_spacing_default
        )
        // Negative counts and item heights are treated as 0, which gives a zero-height list
        // instead of a negative layout height.
        val list = count.coerceAtLeast(0)
        val itemSize = itemHeight.coerceAtLeast(0)
        val visibleRows = list.coerceAtMost(VISIBLE_COMPACT_ITEMS)
        val recyclerHeight = visibleRows * itemSize
        val listTopSpaceSafe = listTopSpacing.coerceAtLeast(0)
        val spaceToPurchaseSafe = spaceToPurchase.coerceAtLeast(0)
        // The first term keeps the header at its minimum plus one item height per missing row, so
        // a short list does not shrink the page; the second fills whatever top space remains after
        // the list and both spacings. Example: min 200, 4 rows of 64 gives 200 + 128 = 328 unless
        // the free space term is larger.
        val emptyHeight = maxOf(
            minHeaderHeight.coerceAtLeast(0) + (VISIBLE_COMPACT_ITEMS - visibleRows) * itemSize,
            totalTopSpace.coerceAtLeast(0) - recyclerHeight - listTopSpaceSafe - spaceToPurchaseSafe
        )
        // Inner scrolling and overscroll are enabled only when rows are hidden beyond the visible
        // six.
        val needScroll = list > VISIBLE_COMPACT_ITEMS
        MemberCreditLayouts.adjustCreditHeaderHeight(emptyHeight, root)
        // The layout params are reassigned so the new height triggers a layout request.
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
     * Sizes the top banner list. On credit pages only its width is set. Otherwise its height is
     * the screen height minus every block below it plus 20 dp, but never less than the screen
     * width. Example: 2340 px screen, 1080 px width, blocks 1500 px and 20 dp at 60 px: 2340 -
     * 1560 = 780, so 1080 is used and the banner is square.
     */
    fun layoutTopBanner(views: VipSubViews) {
        val displayMetrics = views.talnenixActivityTopBannerRv.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        if (creditHeaderVisible) {
            views.talnenixActivityTopBannerRv.layoutParams.width = screenWidth
            return
        }
        // measureLayoutHeight prefers a positive height from the layout params, so heights just
        // set by updateProductListHeight count before the next layout pass.
        val recyclerHeight = measureLayoutHeight(views.talnenixActivityNonmerberRv)
        val afBuyGiftHeight = recyclerHeight + measureLayoutHeight(views.talnenixVipLlLanveBexMemberBuyGift)
        val afCountdownHeight = afBuyGiftHeight + measureLayoutHeight(views.talnenixActivityNonmerberCountdownLl)
        val afSubmitHeight = afCountdownHeight + measureLayoutHeight(views.talnenixVipFlLanveBexProductSubmitWrap)
        val afProtocolHeight = afSubmitHeight + measureLayoutHeight(views.talnenixVipTvVipProtocolAgreement)
        val afFlexHeight = afProtocolHeight + measureLayoutHeight(views.flexBoxLayout)
        val preDestroyDimension = DisplayUtils.dpToPxInt(20)
        val bannerHeight = afFlexHeight + preDestroyDimension
        val maxWidth = maxOf(
            screenWidth,
            (ScreenUtils.getScreenHeight(views.talnenixActivityTopBannerRv.context) - bannerHeight).coerceAtLeast(0)
        )
        creditHeaderHeight = maxWidth
        val bannerLp = views.talnenixActivityTopBannerRv.layoutParams
        // Nothing is reassigned when the size is unchanged, which avoids an extra layout request
        // each time the post runs.
        if (bannerLp.width == screenWidth && bannerLp.height == maxWidth) {
            return
        }
        bannerLp.width = screenWidth
        bannerLp.height = maxWidth
        views.talnenixActivityTopBannerRv.layoutParams = bannerLp
    }

    /**
     * The row count comes from the page's own list, or from fallbackProductList when that page has
     * no entry, and the index is stored clamped to that count.
     */
    fun saveClampedSelection(page: Int, index: Int) {
        val pageData = productListPages.getOrNull(page - 1)
        val count = pageData?.data?.size ?: fallbackProductList.data.size
        pageHelper.saveClampedIndex(page, index, count)
    }

    /**
     * Header height left on a credit page: screen height minus screen width minus an edge spacing
     * (4 dp on tablets, 20 dp otherwise) minus the measured bottom blocks, floored at 0. Example:
     * 2340 - 1080 - 60 - 900 = 300 px. It returns 0 without a binding or a known screen height.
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
     * Static state shared between the code that opens the page and the activity instance, which
     * reads it in onCreate; each openActivity call resets most of it.
     */
    companion object {
        /**
         * Number of credit-page rows shown before the list scrolls inside itself.
         */
        private const val VISIBLE_COMPACT_ITEMS = 6

        /**
         * Set by openNonmemberPage just before the activity starts; when it is null, onCreate
         * builds no views and onResume finishes the page.
         */
        @JvmField
        var windowConfig: TalneNixWindowConfigForServe? = null

        /**
         * Set by openActivity, reset when loading fails, released in onDestroy.
         */
        @JvmField
        var apiConfig: TalneNixApiConfig? = null

        /**
         * Category config handed to openActivity by a caller that preloaded it; null otherwise.
         */
        @JvmField
        var entranceCategoryConfig: EntranceCategoryConfigListByGroupData? = null

        /**
         * Product lists keyed by entrance biz code from the caller; the standard path passes them
         * to productTasks as a map.
         */
        @JvmField
        var preloadedProductPairs: List<Pair<String, ProductListsData>>? = null

        /**
         * Tab list of the page; with empty data setupViews shows a single list without tabs, and
         * getPageLayoutType falls back to type 1.
         */
        @JvmField
        var categoryConfigList = EntranceCategoryConfigListByGroupData()

        /**
         * Entrance biz code of the shown tab; it is written into the point params and every report
         * of this page.
         */
        @JvmField
        var tabCode: String = ""

        /**
         * Product list of the shown tab, used wherever a page has no list of its own and by
         * findDefaultProduct and the exposure report.
         */
        @JvmField
        var fallbackProductList = ProductListData()

        @JvmField
        var fallbackProductListsData = ProductListsData()

        /**
         * First group's products for tabs 1, 2 and 3; the load paths fill them by tab index.
         */
        @JvmField
        var firstProductList = ProductListData()

        @JvmField
        var secondProductList = ProductListData()

        @JvmField
        var thirdProductList = ProductListData()

        /**
         * Full product-list responses for tabs 1, 2 and 3, in that order across these three
         * fields.
         */
        @JvmField
        var firstProductsData = ProductListsData()

        @JvmField
        var cachedPopupData = ProductListsData()

        @JvmField
        var productListsThird = ProductListsData()

        /**
         * Per-tab data indexed from 0; updateCategory and getPreferredPosition read them, and
         * assignProductSlots copies their first three entries into the slot fields.
         */
        @JvmField
        var productListsGroups: List<ProductListsData> = ArrayList()

        @JvmField
        var productListPages: List<ProductListData> = ArrayList()

        @JvmField
        var bannerGroups: List<List<LanveBexBanner>> = ArrayList()

        @JvmField
        var selectedIndexes: List<Int> = ArrayList()

        /**
         * Banners of the shown tab.
         */
        @JvmField
        var banners: List<LanveBexBanner> = ArrayList()

        /**
         * Per-tab banner lists; the load paths fill empty ones with the first non-empty list.
         */
        @JvmField
        var bannerListFirst: List<LanveBexBanner> = ArrayList()

        @JvmField
        var bannerListSecond: List<LanveBexBanner> = ArrayList()

        @JvmField
        var bannerListThird: List<LanveBexBanner> = ArrayList()

        @JvmField
        var initialized = true

        /**
         * Set from openActivity's lastSelected argument; openActivityWithCallback passes -1.
         */
        @JvmField
        var lastSelectedIndex = -1

        /**
         * Sets the list's top margin from the credit spacing theme attribute (or its default
         * dimension) on credit pages and to 0 otherwise; the submit block gets 0 on regular pages
         * or the credit list spacing otherwise.
         */
        @JvmStatic
        fun applyCreditSpacing(root: View, isCredit: Boolean) {
            val targetSpacing = if (isCredit) {
                val context = root.context
                val array = context.obtainStyledAttributes(
                    intArrayOf(R.attr.talnenix_spacingMemberCreditListTop_spacing)
                )
                // The styled attributes array is recycled in finally, so it is released even if
                // reading the dimension throws.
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
            if (!isCredit) {
                setViewTopMargin(0, wrap)
                return
            }
            MemberCreditLayouts.applyListTopSpacing(root, wrap)
        }

        /**
         * Key for the balance request: user part, then the two entity ids, joined by '|'. Example:
         * a signed-in user with uid 42 and entities A and B gives "uid:42|A|B"; signed out,
         * "guest|A|B". It is empty when no window config is set.
         */
        @JvmStatic
        fun buildCacheKey(): String {
            val serve = windowConfig ?: return ""
            val userPart = if (AccountProvider.getInstance().isLoggedIn()) {
                "uid:${AccountProvider.getInstance().getUid()}"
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

        /**
         * Row view type for the current tab: 2 for credit categories (types 2 and 3), 1 otherwise,
         * including when there are no tabs or currentPage is out of range.
         */
        @JvmStatic
        fun getPageLayoutType(activity: LanveBexNonmemberActivity): Int {
            val groups = activity.currentPage
            val pages = categoryConfigList.data ?: emptyList()
            val type = pages.getOrNull(groups - 1)?.category_type
            return when (type) {
                2, 3 -> 2
                else -> 1
            }
        }

        /**
         * Laid-out height plus vertical margins; a GONE view counts 0, an INVISIBLE one counts
         * fully, and before the first layout pass the height part is 0.
         */
        @JvmStatic
        fun measureViewHeight(view: View): Int {
            if (view.visibility == View.GONE) {
                return 0
            }

            val mLp = view.layoutParams as? ViewGroup.MarginLayoutParams
            return view.height + (mLp?.topMargin ?: 0) + (mLp?.bottomMargin ?: 0)
        }

        /**
         * Like measureViewHeight, but a positive height requested in the layout params wins over
         * the laid-out height, so fixed sizes count before layout. MATCH_PARENT and WRAP_CONTENT
         * are negative and fall back to the laid-out height.
         */
        @JvmStatic
        fun measureLayoutHeight(view: View): Int {
            if (view.visibility == View.GONE) {
                return 0
            }

            val mLp = view.layoutParams as? ViewGroup.MarginLayoutParams
            val lpHeight = mLp?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            val selfHeight = if (lpHeight > 0) lpHeight else view.height
            return selfHeight + (mLp?.topMargin ?: 0) + (mLp?.bottomMargin ?: 0)
        }

        /**
         * Opens the records page in SubSimpleWebActivity with a URL built from the app id, both
         * entity ids and the dark-mode flag.
         */
        @JvmStatic
        fun openSimpleWebPage(serve: TalneNixWindowConfigForServe, activity: LanveBexNonmemberActivity) {
            val themePathInt = serve.themePathInt
            val appId = serve.appId
            val darkModel = serve.isDarkModel
            SubSimpleWebActivity.Launcher.start(
                activity,
                themePathInt,
                buildRecordsUrl(appId, serve.meiyeEntityId, darkModel, serve.meidouEntityId),
                true
            )
        }

        // Configured default product first, then the preferred one, then the first in the list.
        @JvmStatic
        fun findDefaultProduct(): ProductListData.ListData? {
            val defaultProductId = windowConfig?.defaultProductId?.trim()?.takeIf { !it.isBlank() }
            var data = defaultProductId?.let { id ->
                fallbackProductList.data.firstOrNull { it.product_id == id }
            }
            if (data == null) {
                data = fallbackProductList.data.firstOrNull { it.preferred == 1 }
                    ?: fallbackProductList.data.firstOrNull()
                    ?: return null
            }
            // A product with a combination product opens on that combination unless its promotion
            // switch is 1. Example: default item X with promotion_switch 0 and combination Y
            // returns Y; with promotion_switch 1 it returns X.
            if (data.combination_product != null && data.promotion_switch != 1) {
                val combinationProduct = data.combination_product
                if (combinationProduct != null) {
                    return combinationProduct
                }
            }
            return data
        }

        /**
         * Returns -1 for an empty list, else the index of the configured default product id, else
         * the first preferred item, else 0. Example: ids [a, b, c], default "c" gives 2; no
         * default and b preferred gives 1.
         */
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

        /**
         * Per-tab variant: the configured selections for this tab code decide first, and
         * ProductListHelper's preferred index is used when they give null.
         */
        fun findDefaultProductIndex(
            config: TalneNixWindowConfigForServe,
            tabCode: String,
            list: ProductListData
        ): Int {
            return DefaultProductSelector.findDefaultIndex(
                config.defaultProductSelections,
                tabCode,
                config.defaultProductId,
                list
            ) ?: ProductListHelper.getPreferredIndex(list)
        }

        /**
         * Splits milliseconds into days, hours, minutes and seconds, each padded to two digits.
         * Example: 90,061,000 ms is 90,061 s, so 01 day, 01 h, 01 min, 01 s. The day label and
         * value are hidden while the day count is 0, and anything under one second shows as 00.
         */
        @JvmStatic
        fun updateCountdownText(
            remainingTime: Long,
            dayUnitText: TextView,
            dayText: TextView,
            hourText: TextView,
            minuteText: TextView,
            secondText: TextView
        ) {
            val totalSeconds = (remainingTime / 1000).toInt()
            val day = totalSeconds / 86400
            val hour = (totalSeconds % 86400) / 3600
            val minute = (totalSeconds % 3600) / 60
            val second = totalSeconds % 60
            dayText.text = day.toString().padStart(2, '0')
            hourText.text = hour.toString().padStart(2, '0')
            minuteText.text = minute.toString().padStart(2, '0')
            secondText.text = second.toString().padStart(2, '0')
            val visibility = if (day == 0) View.GONE else View.VISIBLE
            dayUnitText.visibility = visibility
            dayText.visibility = visibility
        }

        /**
         * No-op for a null view, params without margins, or an unchanged margin; otherwise the
         * params are reassigned so the view lays out again.
         */
        @JvmStatic
        fun setViewTopMargin(spacing: Int, target: View?) {
            if (target == null) {
                return
            }
            val lp = target.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            if (lp.topMargin == spacing) {
                return
            }
            lp.topMargin = spacing
            target.layoutParams = lp
        }

        // Counts one second down; when time runs out the index is recorded as finished.
        @JvmStatic
        fun tickCountdown(activity: LanveBexNonmemberActivity, index: Int, remaining: Long): Long {
            if (remaining <= 0L) {
                return 0L
            }
            // Example: 1500 ms left gives 500; 800 ms left gives -200, so the index is marked
            // finished and 0 is returned.
            val next = remaining - 1000
            if (next <= 0L) {
                activity.selectedSet.add(index)
                return 0L
            }
            return next
        }

        private const val BUSINESS_LOG_TAG = "VipBackKey"

        private const val RETAIN_DIALOG_TRIGGER_TIMING = "1"

        /**
         * Retain popups that finishWithRetain searches when the user leaves; initialized to an
         * empty value in the init block.
         */
        lateinit var retainPopupLists: ProductListsData

        /**
         * Runs when the companion is first loaded and starts these slots from empty values.
         */
        init {
            retainPopupLists = ProductListsData()
            firstProductList = ProductListData()
            secondProductList = ProductListData()
            thirdProductList = ProductListData()
            cachedPopupData = ProductListsData()
            productListPages = mutableListOf()
            selectedIndexes = mutableListOf()
            banners = mutableListOf()
            bannerListSecond = mutableListOf()
        }

        /**
         * Full response of the shown tab, set by updateCategory; its sdk_countdown drives the
         * countdown.
         */
        @JvmField
        var currentProductLists: ProductListsData = ProductListsData()

        var productLists: ProductListsData =
            ProductListsData()

        var secondaryProductList: ProductListData =
            ProductListData()

        @JvmField
        var productListsPairs: List<Pair<String, ProductListsData>>? = null

        /**
         * List measured by updateProductListHeight and reported on exit in onDestroy.
         */
        @JvmField
        var productListData: ProductListData = ProductListData()

        /**
         * Response whose red-envelope promotion onResume checks.
         */
        @JvmField
        var productListsData: ProductListsData = ProductListsData()

        /** 陪跑权益 */
        @JvmField
        var accompanyProductListData: ProductListData = ProductListData()

        /**
         * Second and third lists measured by updateProductListHeight to size the list to the
         * tallest of them.
         */
        @JvmField
        var secondProductListData: ProductListData = ProductListData()

        @JvmField
        var thirdProductListData: ProductListData = ProductListData()

        @JvmField
        var otherProductListsData: ProductListsData = ProductListsData()

        @JvmField
        var bannerList: List<LanveBexBanner> = ArrayList()

        @JvmField
        var firstLaunch: Boolean = true

        @JvmField
        var selectedPosition: Int = -1

        /**
         * Tabs counted and listed in the QA parameters of openNonmemberPage.
         */
        var entranceCategoryData: EntranceCategoryConfigListByGroupData = EntranceCategoryConfigListByGroupData()

        /**
         * Response that openNonmemberPage opened the page with.
         */
        var selectedProductLists: ProductListsData = ProductListsData()

        /**
         * Suspends until ProductListContinuation resumes the continuation, and returns what it
         * resumes with; the request uses the current tabCode, so callers set tabCode first. If the
         * helper never calls back, the caller stays suspended.
         */
        suspend fun requestProductLists(config: TalneNixWindowConfigForServe): ProductListsData? {
            return suspendCoroutine { cont ->
                LanveBexApiHelper.getEntranceProductsGroup(
                    config.appId,
                    tabCode,
                    config.vipGroupId,
                    RuntimeInfo.isGoogleSubChannel(),
                    config.pointArgs.traceId,
                    ProductListContinuation(cont),
                    config.userLayerCode,
                    config.closeUserLayer,
                    DefaultProductSelector.resolveBizCode(tabCode, config.defaultProductSelections),
                    DefaultProductSelector.resolveProductId(
                        tabCode,
                        config.defaultProductId,
                        config.defaultProductSelections
                    )
                )
            }
        }

        /**
         * Hides the loading dialog (the fragment with that tag first, else the current instance),
         * resets apiConfig and logs. The toast is skipped only when the Google subscription
         * channel's billing client is not ready and billingClientReadyInterrupt is set; otherwise
         * billing not ready shows the billing failure text and any other failure shows the network
         * error.
         */
        fun onDualTabLoadFailed(activity: FragmentActivity?, e: Throwable) {
            val loadingFragment = activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
            if (loadingFragment is LanveBexLoadingDialog) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                loadingFragment.dismissAllowingStateLoss()
            } else {
                val current = LanveBexLoadingDialog.currentInstance
                if (current != null) {
                    SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                    current.dismissAllowingStateLoss()
                } else {
                    SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
                }
            }
            apiConfig?.reset()
            val info = RuntimeInfo
            val googlePlayInitFailed = info.isGoogleSubChannel() && !TalneNix.billingClientIsReady()
            if (!googlePlayInitFailed || !info.billingClientReadyInterrupt) {
                val resId = if (googlePlayInitFailed) {
                    R.string.talnenix_vip__dialog_vip_sub_google_play_common_failed
                } else {
                    R.string.talnenix_vip__vip_sub_network_error
                }
                Toast.makeText(info.applicationContext, resId, Toast.LENGTH_LONG).show()
            }
            SSLog.e("LanveBexNonmemberActivity", e, "dual-tab load failed")
        }

        /**
         * Same dialog closing and apiConfig reset as onDualTabLoadFailed, but it shows the network
         * error toast in every case.
         */
        fun onRequestFailed(activity: FragmentActivity?) {
            val loadingFragment = activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
            if (loadingFragment is LanveBexLoadingDialog) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                loadingFragment.dismissAllowingStateLoss()
            } else {
                val current = LanveBexLoadingDialog.currentInstance
                if (current != null) {
                    SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                    current.dismissAllowingStateLoss()
                } else {
                    SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
                }
            }
            apiConfig?.reset()
            Toast.makeText(
                RuntimeInfo.applicationContext,
                R.string.talnenix_vip__vip_sub_network_error,
                Toast.LENGTH_LONG
            ).show()
            SSLog.d("LanveBexDialogFragment", "请求失败")
        }

        /**
         * Ends every load path: it hides the loading dialog and reports the product list. It
         * starts the activity only when the response has at least one product group. An empty
         * response is reported without the trailing "0" argument, and no page opens.
         */
        fun openNonmemberPage(
            productLists: ProductListsData,  //商品数据
            banners: List<LanveBexBanner>,  //banner数据
            config: TalneNixWindowConfigForServe,
            activity: FragmentActivity
        ) {
            val loadingFragment = activity.supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog")
            if (loadingFragment is LanveBexLoadingDialog) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                loadingFragment.dismissAllowingStateLoss()
            } else {
                val current = LanveBexLoadingDialog.currentInstance
                if (current != null) {
                    SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                    current.dismissAllowingStateLoss()
                } else {
                    SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
                }
            }
            StatisticsUtils.talnenixProductList(
                config.appId.toString(),
                config.appScene,
                config.callerType,
                "5",
                config.pointArgs.traceId,
                tabCode,
                "0"
            )
            if (productLists.product_list.isNotEmpty()) {
                // The red-envelope promotion is applied to the response before its first group
                // becomes fallbackProductList.
                ProductPriceFormatter.applyRedEnvelopePromotion(productLists, tabCode)
                this.selectedProductLists = productLists

                // Index 0 exists because of the emptiness check above; only the first group's
                // products are listed.
                fallbackProductList = ProductListData(productLists.product_list[0].products)
                this.banners = banners

                val intent = Intent(activity, LanveBexNonmemberActivity::class.java)
                // The statics must be set before startActivity, because the new activity reads
                // windowConfig in onCreate.
                windowConfig = config
                // These two keys go into the shared point params and therefore into every later
                // report of this page.
                this.windowConfig?.pointArgs?.customParams?.put(
                    "product_entrance_type",
                    productLists.entrance_mode.toString()
                )
                this.windowConfig?.pointArgs?.customParams?.put(
                    "half_window_type",
                    "0"
                )
                // The callback gets the product list before the page starts.
                if (this.windowConfig?.vipWindowCallback != null) {
                    this.windowConfig?.vipWindowCallback?.checkData(fallbackProductList.data)
                }
                // QA diagnostics for the opened member homepage
                val products = this.selectedProductLists
                val shownBanners = this.banners
                val firstProduct = products.product_list.firstOrNull()?.products?.firstOrNull()
                val tabs = entranceCategoryData.data ?: emptyList()
                val params = TalneNixWindowQaEvents.buildBaseParams(config, tabCode)
                params["surface"] = "member_homepage"
                params["biz_code_tabs"] = config.bizCodeByTabs
                params["page_type"] = "nonmember"
                params["visible_tab_count"] = tabs.size.toString()
                params["visible_tab_biz_codes"] = tabs.joinToString(",", transform = { it.entrance_biz_code })
                params["visible_tab_names"] = tabs.joinToString(",", transform = { it.category_name })
                params["product_group_count"] = products.product_list.size.toString()
                params["product_count"] = TalneNixWindowQaEvents.countProducts(products).toString()
                params["first_product_id"] = firstProduct?.product_id ?: ""
                params["first_product_name"] = firstProduct?.product_name ?: ""
                params["banner_count"] = shownBanners.size.toString()
                params["has_banner"] = shownBanners.isNotEmpty().toString()
                params["mixed_member_tab_biz_code"] = ""
                TalneNixQaDiagnostics.emit("mtsubxml_member_homepage_opened", params)
                // Opens with the custom enter animation and no exit animation for the caller.
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.talnenix_activity_open, 0)
            } else {
                StatisticsUtils.talnenixProductList(
                    config.appId.toString(),
                    config.appScene,
                    config.callerType,
                    "5",
                    config.pointArgs.traceId,
                    tabCode
                )
            }
        }

        /**
         * Zero-based index of the first tab list, among the first min(tab count, 3) lists, that
         * contains the configured default product id; -1 when the id is blank or not found.
         * Example: two tabs and the id only in thirdProductList gives -1.
         */
        fun findProductIndexInLists(
            config: TalneNixWindowConfigForServe,
            groups: List<EntranceCategoryConfigListByGroupData.CategoryConfigList>
        ): Int {
            val targetProductId = config.defaultProductId.trim()
            if (targetProductId.isBlank()) {
                return -1
            }
            listOf(firstProductList, secondProductList, thirdProductList)
                .take(groups.size.coerceAtMost(3))
                .forEachIndexed { tabIndex, productList ->
                    if (productList.data.any { product -> product.product_id == targetProductId }) {
                        return tabIndex
                    }
                }
            return -1
        }

        /**
         * Copies the first three per-tab entries into the slot fields; a missing entry becomes an
         * empty value.
         */
        fun assignProductSlots() {
            firstProductsData = productListsGroups.getOrNull(0) ?: ProductListsData()
            cachedPopupData = productListsGroups.getOrNull(1) ?: ProductListsData()
            productListsThird = productListsGroups.getOrNull(2) ?: ProductListsData()
            firstProductList = productListPages.getOrNull(0) ?: ProductListData()
            secondProductList = productListPages.getOrNull(1) ?: ProductListData()
            thirdProductList = productListPages.getOrNull(2) ?: ProductListData()

            bannerListFirst = bannerGroups.getOrNull(0) ?: mutableListOf()
            bannerListSecond = bannerGroups.getOrNull(1) ?: mutableListOf()
            bannerListThird = bannerGroups.getOrNull(2) ?: mutableListOf()

            val firstIndex = selectedIndexes.getOrNull(0)
            val secondIndex = selectedIndexes.getOrNull(1)
            val thirdIndex = selectedIndexes.getOrNull(2)
        }

        /**
         * Requests banners for the given code, falling back to config.entranceBizCode when it is
         * blank, and suspends until ContinuationResultCallback resumes with the list or null.
         */
        suspend fun requestEntranceConfig(
            config: TalneNixWindowConfigForServe,
            language: String
        ): List<LanveBexBanner>? {
            return suspendCoroutine { cont ->
                LanveBexApiHelper.requestMarketingModuleWithFlag(
                    language.takeIf { !it.isBlank() } ?: config.entranceBizCode,
                    config.appId,
                    config.vipGroupId,
                    config.pointArgs.traceId,
                    ContinuationResultCallback(cont),
                    false
                )
            }
        }

        /**
         * 统一打开入口
         */
        fun openActivityWithCallback(
            activity: FragmentActivity,
            config: TalneNixWindowConfigForServe,
            apiConfig: TalneNixApiConfig? = null
        ) {
            // Opens with selected set, no last selection (-1) and no preloaded config or products.
            openActivity(activity, config, true, apiConfig, -1, null, null)
        }

        private var select: Boolean = true

        /**
         * Entry point for every opening: it clears the shared slots, stores the arguments, shows
         * the loading dialog and starts one of the load paths, each of which ends in
         * openNonmemberPage or a failure handler that closes the dialog.
         */
        fun openActivity(
            activity: FragmentActivity,
            subConfig: TalneNixWindowConfigForServe,
            selected: Boolean,
            apiConfig: TalneNixApiConfig?,
            lastSelected: Int,
            preloadedConfig: EntranceCategoryConfigListByGroupData?,
            preloadedProducts: List<Pair<String, ProductListsData>>?
        ) {
            // Every slot is reset so lists, banners or tab codes from an earlier opening cannot
            // show on this one.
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
            productListsGroups = ArrayList()
            productListPages = ArrayList()
            bannerGroups = ArrayList()
            selectedIndexes = ArrayList()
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
            // The dialog is shown only if one isn't already there; openNonmemberPage,
            // onRequestFailed and onDualTabLoadFailed each close it.
            LanveBexLoadingDialog.LanveBexLoadingDialogHelper.showIfNotExist(
                activity,
                subConfig.themePathInt
            )
            // A non-blank bizCodeByTabs selects the tabbed page; otherwise the single-entrance
            // path below runs.
            if (!subConfig.bizCodeByTabs.isBlank()) {
                // 多 biz_code 模式
                if (subConfig.bizCodeByTabs.isNotBlank()) {
                    // The tabs are loaded by loadUnlimitedTabs on the IO dispatcher, and
                    // openActivity returns here.
                    subscriptionWorkScope.launch(Dispatchers.IO) {
                        loadUnlimitedTabs(subConfig, activity)
                    }
                    return
                }
                // Preloaded data is used only when the config has at least one tab and every tab's
                // biz code has a preloaded pair. Example: tabs A and B with a pair only for A
                // fails the check and the request path is used.
                val preloadedList = preloadedConfig?.data
                val preloadedMap = preloadedProductPairs?.toMap()
                val canUsePreloaded = preloadedList != null &&
                    preloadedList.isNotEmpty() &&
                    preloadedMap != null &&
                    preloadedList.all { preloadedMap.containsKey(it.entrance_biz_code) }
                if (canUsePreloaded) {
                    categoryConfigList = preloadedConfig ?: EntranceCategoryConfigListByGroupData()
                    val dataList = preloadedList!!
                    // Each tab's preloaded response fills the slot at its index; indexes beyond 2
                    // are not stored.
                    subscriptionWorkScope.launch(Dispatchers.Main) {
                        try {
                            dataList.forEachIndexed { index, item ->
                                val data = preloadedMap!![item.entrance_biz_code]
                                if (data != null) {
                                    // A response without product groups gives an empty product
                                    // list for that tab.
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
                            // With bannerType 2 each tab's banners are requested concurrently and
                            // awaited in tab order; a failed request gives an empty list.
                            val bannerType = subConfig.bannerType
                            if (bannerType == 2) {
                                val bannerDeferred = dataList.mapIndexed { _, item ->
                                    async { requestEntranceConfig(subConfig, item.entrance_biz_code) }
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
                            // Tabs without banners borrow the first non-empty banner list; the
                            // third slot does so only when there are at least three tabs.
                            listOf(
                                bannerListFirst,
                                bannerListSecond,
                                bannerListThird
                            ).firstOrNull { it.isNotEmpty() }?.let { firstNonEmpty ->
                                if (bannerListFirst.isEmpty()) bannerListFirst = firstNonEmpty
                                if (bannerListSecond.isEmpty()) bannerListSecond = firstNonEmpty
                                if (dataList.size >= 3 && bannerListThird.isEmpty()) bannerListThird =
                                    firstNonEmpty
                            }
                            // One-based tab to open. Fewer than two tabs gives 0, which opens tab
                            // 1. Otherwise the tab matching entranceBizCode wins, then the tab
                            // containing the default product, then the first tab with
                            // default_select 1, then tab 1. Example: tabs A, B, C, blank
                            // entranceBizCode and the product only in B give 2.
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
                            // The chosen tab supplies fallbackProductList, banners,
                            // fallbackProductsData and tabCode; 0 and any unknown value use tab 1.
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
                            // The page opens with the chosen tab's response and banners.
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
                            // Each loaded tab's response gets the red-envelope promotion for its
                            // own biz code.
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
                            // Any failure in this path closes the dialog through
                            // onDualTabLoadFailed on the main dispatcher.
                            onDualTabLoadFailed(activity, e)
                        }
                    }
                } else {
                    // Standard path: fetch entrance-category config from backend.
                    subscriptionWorkScope.launch(Dispatchers.IO) {
                        // Request path: fetch the tab list, then each tab's products (and banners
                        // for bannerType 2) concurrently.
                        try {
                            val request = EntranceCategoryConfigListByGroupReqData(
                                subConfig.bizCodeByTabs,
                                subConfig.appId.toString(),
                                subConfig.pointArgs.traceId
                            ).apply {
                                // The configured default selections travel with the request as
                                // JSON.
                                default_selected_list =
                                    DefaultProductSelector.toSelectionJson(subConfig.defaultProductSelections)
                            }
                            val response =
                                LanveBexApiHelper.getEntranceCategoryConfig(request)
                            // The tab list is stored before the checks, so setupViews later builds
                            // tabs from this response.
                            categoryConfigList = response
                            // Only the first three tabs are used.
                            val validData = response.data?.take(3) ?: emptyList()
                            if (validData.isEmpty()) {
                                withContext(Dispatchers.Main) { onRequestFailed(activity) }
                                return@launch
                            }
                            // With a single tab the page opens through
                            // openNonmemberActivityWithData on the main dispatcher, and no per-tab
                            // work runs here.
                            if (validData.size == 1) {
                                GlobalScope.launch(Dispatchers.Main) {
                                    openNonmemberActivityWithData(
                                        this,
                                        validData,
                                        subConfig,
                                        activity
                                    )
                                }
                                return@launch
                            }
                            // Per tab, one product task and, with bannerType 2, one banner task
                            // are created in tab order; in that case tab i's products are result
                            // 2i and its banners 2i + 1.
                            val tasks = validData.flatMapIndexed { _, category ->
                                listOfNotNull(
                                    async { productTasks(preloadedProductPairs.orEmpty().toMap(), category, subConfig) },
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
                                    // A tab whose response has no product groups keeps its empty
                                    // slots, which the copies below then fill.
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
                            // Empty banner slots borrow the first non-empty banner list, so every
                            // tab shows some banners when any tab has them.
                            listOf(
                                bannerListFirst,
                                bannerListSecond,
                                bannerListThird
                            ).firstOrNull { it.isNotEmpty() }?.let { firstNonEmpty ->
                                if (bannerListFirst.isEmpty()) bannerListFirst = firstNonEmpty
                                if (bannerListSecond.isEmpty()) bannerListSecond = firstNonEmpty
                                if (bannerListThird.isEmpty()) bannerListThird = firstNonEmpty
                            }
                            // Empty product lists borrow the first non-empty one. Example: tab 2
                            // came back empty, so it shows tab 1's list.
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
                            // Same fallback for the full responses, so the response opened for a
                            // tab is never empty while another tab has data.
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
                            // Same choice as the preloaded path: the entranceBizCode match, then
                            // the tab with the default product, then default_select, then tab 1.
                            // It stays 0 for fewer than two tabs, and the slot fields are then
                            // left unchanged.
                            var defaultPosition = 0
                            categoryConfigList.data?.let { list ->
                                if (list.size < 2) return@let
                                val entranceIndex =
                                    if (subConfig.bizCodeByTabs.isNotBlank() && subConfig.entranceBizCode.isNotBlank())
                                        list.indexOfFirst { it.entrance_biz_code == subConfig.entranceBizCode }
                                    else -1
                                val productIndex =
                                    findProductIndexInLists(
                                        subConfig,
                                        list
                                    )
                                defaultPosition = if (entranceIndex >= 0) entranceIndex + 1
                                else (if (productIndex >= 0) productIndex else list.indexOfFirst { it.default_select == 1 }
                                    .takeIf { it >= 0 } ?: 0) + 1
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
                            // The page opens on the main dispatcher, because openNonmemberPage
                            // touches fragments and starts an activity.
                            withContext(Dispatchers.Main) {
                                applyDefaultSelection(
                                    defaultPosition,
                                    subConfig,
                                    activity
                                )
                            }
                        } catch (e: Throwable) {
                            withContext(Dispatchers.Main) {
                                onDualTabLoadFailed(
                                    activity,
                                    e
                                )
                            }
                        }
                    }
                }
            } else {
                // Single-entrance page: no tabs, the tab code is entranceBizCode, and products and
                // banners are requested concurrently. The page opens only when both answers are
                // non-null; otherwise the failure handler closes the dialog.
                GlobalScope.launch(Dispatchers.Main) {
                    tabCode = subConfig.entranceBizCode
                    val deferredProducts = async { requestProductLists(subConfig) }
                    val deferredBanners = async { requestEntranceConfig(subConfig, tabCode) }
                    val products = deferredProducts.await()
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
         * Response of the tab chosen to open, set together with fallbackProductList by the tabbed
         * load paths.
         */
        private var fallbackProductsData = ProductListsData()

        /**
         * 请求入口商品信息的辅助函数。
         */
        suspend fun requestEntranceProducts(
            talneNixWindowConfig: TalneNixWindowConfigForServe
        ): ProductListsData? = requestProductLists(talneNixWindowConfig)

        /** Banners of one category tab (bannerType 2 asks for them per tab); a failed request gives none. */
        suspend fun loadBannerTask(
            talneNixWindowConfigForServe: TalneNixWindowConfigForServe,
            tab: EntranceCategoryConfigListByGroupData.CategoryConfigList
        ): List<LanveBexBanner> = requestEntranceConfig(talneNixWindowConfigForServe, tab.entrance_biz_code) ?: ArrayList()

        /** Opens the page on the tab chosen by the 1-based default position, as the preloaded path does. */
        fun applyDefaultSelection(
            defaultPosition: Int,
            subConfig: TalneNixWindowConfigForServe,
            activity: FragmentActivity
        ) {
            // Positions 0, 1 and any unknown value open tab 1.
            when (defaultPosition) {
                2 -> openNonmemberPage(cachedPopupData, bannerListSecond, subConfig, activity)
                3 -> openNonmemberPage(productListsThird, bannerListThird, subConfig, activity)
                else -> openNonmemberPage(firstProductsData, bannerListFirst, subConfig, activity)
            }
        }
    }

    /**
     * When set, finishWithRetain does not show the page retain popup.
     */
    var isPayRetainDialogShown = false

    /**
     * Set once the page retain popup has been offered, so a second back press finishes directly.
     */
    var isPageRetainDialogShown = false

    /**
     * 1 when the retain popup was opened by leaving the page; showRetainPopup's callbacks then
     * finish the page if no popup appears.
     */
    var retainScene = 0

    /**
     * Tallest bottom explain text among all products and their combination products, measured with
     * measureTextHeight; 0 when none has text.
     */
    fun measureExplainHeight(result: ProductListData): Int {
        var maxHeight = 0
        result.data.forEach { item ->
            val products = listOfNotNull(item, item.combination_product)
            products.forEach { product ->
                val explain = product.bottom_explain?.explain.orEmpty()
                val height = measureTextHeight(explain)
                maxHeight = max(maxHeight, height)
            }
        }
        return maxHeight
    }

    /**
     * 测量列表的高度
     */
    fun measureListHeight(result: ProductListData): Int {
        if (result.data.isEmpty()) {
            return 0
        }

        val hasCombination = result.data.any { it.combination_product != null }

        val base =
            when {
                result.data.size < 3 && !hasCombination ->
                    DensityUtils.dpToPx(184) + DensityUtils.dpToPx(8)
                result.data.size < 3 && hasCombination ->
                    DensityUtils.dpToPx(234) + DensityUtils.dpToPx(8)
                result.data.size == 3 && hasCombination ->
                    DensityUtils.dpToPx(276) + DensityUtils.dpToPx(8) + DensityUtils.dpToPx(14)
                result.data.size == 3 && !hasCombination ->
                    DensityUtils.dpToPx(226) + DensityUtils.dpToPx(8) + DensityUtils.dpToPx(14)
                else ->
                    DensityUtils.dpToPx(319)
            }

        return base + measureExplainHeight(result)
    }

    /**
     * 去除控件浮现回调
     */
    fun removeLayoutListener() {
        // The field is cleared first, so a second call does nothing; the fallback runnable is
        // cancelled along with the listener.
        val l = layoutListener ?: return
        layoutListener = null
        val binding = binding ?: return
        val target = binding.scrollView
        val vto = target.viewTreeObserver
        vto.removeOnGlobalLayoutListener(l)
        target.removeCallbacks(delayedRunnable)
    }

    fun showRetainPopup(
        retain: ProductListsData.RetainPopup,
        product: ProductListData.ListData?
    ) {
        // Without a retained product, no popup is shown; when the popup came from leaving
        // (retainScene 1) the page finishes with the close animation.
        val retainedProduct = retain.retain_product_list.firstOrNull() ?: run {
            if (retainScene == 1) {
                finish()
                overridePendingTransition(0, R.anim.talnenix_activity_close)
            }
            return
        }
        // The retained product is marked as retained before it is shown and possibly bought.
        retainedProduct.is_retain = 1
        // windowConfig must be set here; finishWithRetain catches what this throws and finishes
        // instead.
        RetainPopupManager.showRetainPopup(
            activity = this,
            item = product,
            retain = retain,
            windowConfig = windowConfig!!,
            callback =
                object : RetainPopupManager.RetainPopupCallback {
                    // Closing the popup starts a purchase of the retained product.
                    override fun onClose() {
                        autoPayEnabled = true
                        purchaseProduct(retainedProduct)
                    }

                    override fun onConfirm() {}

                    // When no popup appears or it is blocked, leaving continues only if leaving
                    // triggered it.
                    override fun onNoPopup() {
                        if (retainScene == 1) {
                            finish()
                            overridePendingTransition(0, R.anim.talnenix_activity_close)
                        }
                    }

                    override fun onPopupBlocked() {
                        if (retainScene == 1) {
                            finish()
                            overridePendingTransition(0, R.anim.talnenix_activity_close)
                        }
                    }
                }
        )
    }

    /**
     * Handles back and close: it picks the first retain popup whose popup_biz_type isn't 2, whose
     * trigger_timing is RETAIN_DIALOG_TRIGGER_TIMING or "0", and which has products. That popup is
     * shown once per page unless a pay retain dialog was shown; otherwise, or if showing throws,
     * the page finishes with the close animation.
     */
    fun finishWithRetain() {
        SSLog.i(BUSINESS_LOG_TAG, null, "Nonmember.finishActivity enter retainPopupSize=${retainPopupLists.retain_popup.size} isPayRetainDialogShown=$isPayRetainDialogShown isPageRetainDialogShown=$isPageRetainDialogShown")
        retainPopupLists.retain_popup.forEachIndexed { idx, r ->
            SSLog.i(BUSINESS_LOG_TAG, null, "Nonmember.retain_popup[$idx] trigger_timing=${r.trigger_timing} productListSize=${r.retain_product_list.size} code=${r.retain_popup_code}")
        }
        val trigger =
            retainPopupLists.retain_popup.find { rp ->
                rp.popup_biz_type != 2 &&
                    (rp.trigger_timing == RETAIN_DIALOG_TRIGGER_TIMING || rp.trigger_timing == "0") &&
                    rp.retain_product_list.isNotEmpty()
            }
        SSLog.i(BUSINESS_LOG_TAG, null, "Nonmember.finishActivity triggerItemFound=${trigger != null}")

        if (trigger != null && !isPayRetainDialogShown && !isPageRetainDialogShown) {
            // Both flags are set before the popup is shown, so a back press while it opens
            // finishes directly.
            isPageRetainDialogShown = true
            retainScene = 1
            try {
                SSLog.i(BUSINESS_LOG_TAG, null, "Nonmember -> doSomethingBeforeSkip")
                showRetainPopup(trigger, null)
            } catch (t: Throwable) {
                SSLog.e(BUSINESS_LOG_TAG, t, "Nonmember.doSomethingBeforeSkip crashed, fallback finish")
                finish()
                overridePendingTransition(0, R.anim.talnenix_activity_close)
            }
        } else {
            SSLog.i(BUSINESS_LOG_TAG, null, "Nonmember -> dismissWithAnimation (no retention)")
            finish()
            overridePendingTransition(0, R.anim.talnenix_activity_close)
        }
    }

    /**
     * 上报价格点击事件
     */
    fun reportPriceClick(
        item: ProductListData.ListData,
        position: Int
    ) {
        val windowConfig = windowConfig ?: return
        val analyticsParams = HashMap<String, String>(windowConfig.pointArgs.customParams.size + 8)
        analyticsParams["sub_period"] = item.sub_period.toString()
        // Reported positions are one-based.
        analyticsParams["position_id"] = (position + 1).toString()
        analyticsParams["product_id"] = item.product_id
        analyticsParams["sub_type"] = item.product_type.toString()
        analyticsParams["offer_type"] = ProductListHelper.getFirstPromotionType(item).toString()
        analyticsParams["business_trace_id"] = windowConfig.pointArgs.traceId
        analyticsParams["tab_code"] = tabCode
        // Custom params are added last, so their values override the same keys set above, such as
        // tab_code.
        analyticsParams += windowConfig.pointArgs.customParams
        SubPointReporter.putAddOnFlag(analyticsParams, item)

        StatisticsUtils.vipCommonDialogEvent(
            eventId = "vip_halfwindow_price_click",
            sub_period = item.sub_period,
            customParams = analyticsParams,
            trace_id = windowConfig.pointArgs.traceId
        )
    }

    /**
     * 测量文本的高度
     */
    fun measureTextHeight(text: String): Int {
        if (text.isBlank()) {
            return 0
        }

        // Width available to the text: screen width minus 32 dp and 48 dp, but at least 1 px so
        // the measure spec stays positive.
        val maxW = (resources.displayMetrics.widthPixels - DensityUtils.dpToPx(32) - DensityUtils.dpToPx(48)).coerceAtLeast(1)

        // An offscreen bullet row built like the explain row: a dot and a weighted text view at 12
        // sp with 16 dp end padding, measured at that exact width with unbounded height.
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.TOP
            setPadding(0, 0, DensityUtils.dpToPx(16), 0)
            layoutParams = LinearLayout.LayoutParams(maxW, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val dot = TextView(this).apply {
            this.text = "•"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = DensityUtils.dpToPx(6) }
        }

        val txt = TextView(this).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
        }

        root.addView(dot)
        root.addView(txt)

        val widthSpec = View.MeasureSpec.makeMeasureSpec(maxW, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        root.measure(widthSpec, heightSpec)

        // 8 dp is added as the row's spacing.
        return root.measuredHeight + DensityUtils.dpToPx(8)
    }

    /**
     * Credit row height from the theme attribute, or its default dimension; 64 dp when there is no
     * binding yet.
     */
    fun getCreditItemHeight(): Int {
        val context = binding?.scrollView?.context ?: return DensityUtils.dpToPx(64)
        val attr = intArrayOf(R.attr.talnenix_heightMemberCreditItem_height)
        val style = context.obtainStyledAttributes(attr)
        return try {
            style.getDimensionPixelSize(
                0,
                context.resources.getDimensionPixelSize(R.dimen.talnenix_member_credit_item_height_default)
            )
        } finally {
            style.recycle()
        }
    }

    /**
     * 绑定商品数据
     *
     * @param item 商品数据
     */
    fun bindProduct(item: ProductListData.ListData) {
        // Callers set currentProduct before calling, because updateProtocolView below reads
        // currentProduct, not item.
        this.binding?.mainExplainText?.text = ProductListHelper.getMainExplain(item)

        this.binding?.checkBoxExplainText?.run {
            text = ProductListHelper.getCheckBoxExplain(item)
            scrollTo(0, 0) // 复位水平滚动
        }
        updateProtocolView(creditHeaderVisible)

        // The second explain line is handled only for the Google subscription channel.
        if (RuntimeInfo.isGoogleSubChannel()) {
            val explain2 = item.bottom_explain?.explain2.orEmpty()
            // True if any product or combination product in the first, second or shown list has
            // second explain text; then an empty line keeps its space so rows don't shift between
            // products.
            val hasAnyExplain2 =
                listOf(firstProductList, secondProductList, fallbackProductList).any { list ->
                    list.data.any { p ->
                        listOfNotNull(p, p.combination_product).any { prod ->
                            !prod.bottom_explain?.explain2.isNullOrBlank()
                        }
                    }
                }

            this.binding?.run {
                val v = explainContainer
                val tv = explain2Text
                val iv = iconImage
                if (explain2.isBlank()) {
                    // 空文案：留不留位置，看各列表里有没有任何 explain2
                    tv.text = if (hasAnyExplain2) " " else ""
                    hiddenView(iv)
                    if (hasAnyExplain2) {
                        makeInvisible(v)
                    } else {
                        hiddenView(v)
                    }
                } else {
                    // 有文案：整块显示
                    v.visibility = View.VISIBLE
                    tv.text = explain2
                    // The icon shows only when icon2 is 1, and is loaded only when windowConfig is
                    // set.
                    if (item.bottom_explain?.icon2 == 1) {
                        iv.visibility = View.VISIBLE
                        // 配置了 giftImage2 时加载它，否则用默认图标
                        windowConfig?.let {
                            if (it.giftImage2.isNotEmpty()) {
                                Glide.with(iv)
                                    .load(it.giftImage2)
                                    .into(iv)
                            } else {
                                Glide.with(iv)
                                    .load(R.mipmap.talnenix_gift2)
                                    .into(iv)
                            }
                        }
                    } else {
                        hiddenView(iv)
                    }
                }
            }
        }

        val categoryList = categoryConfigList
        val categoryData = categoryList.data?.getOrNull(currentPage - 1)
        val categoryType = categoryData?.category_type ?: 0
        // Credit pages make the scroll view visible; other pages leave its visibility unchanged.
        if (categoryType == 2 || categoryType == 3) {
            binding?.scrollView?.setVisibleOrInvisible(true)
        }

        binding?.marqueeText?.apply {
            // The marquee starts in a post 1 ms later, after the new texts are laid out.
            postDelayed(MarqueeTextRunnable(item, this, this@LanveBexNonmemberActivity), 1L)
        }
    }

    /**
     * Writes tabCode into the transfer data and point params, then reports exposure while some tab
     * counted by the category list has not been loaded. Example: with two tabs, opening tab 1
     * reports, switching to tab 2 reports again, and later switches report nothing.
     */
    fun applyPointArgs() {
        val windowConfig = windowConfig ?: return

        // 透传 bizcode
        windowConfig.pointArgs.transferData["bizcode"] = tabCode
        windowConfig.pointArgs.customParams["bizcode"] = tabCode
        windowConfig.pointArgs.customParams["tab_code"] = tabCode

        // 检查是否需要上报曝光事件
        val needReportExposure = when (categoryConfigList.data?.size ?: 1) {
            2 -> !firstListLoaded || !secondListLoaded
            3 -> !firstListLoaded || !secondListLoaded || !tabThreeShown
            else -> !firstListLoaded
        }

        if (needReportExposure) {
            SubPointReporter.reportHalfWindowExposure(windowConfig.pointArgs.customParams, windowConfig.pointArgs, fallbackProductList.data.toMutableList())
        }
    }

    fun getPreferredPosition(targetPage: Int): Int {// 根据当前页码选预选项（页码从 1 开始）
        // The page's own list is used when non-empty, else fallbackProductList; an empty result
        // gives -1. A stored index inside the list is kept, else the first preferred row, else 0,
        // and the result goes through pageHelper's clamp for that page. Example: 4 rows, stored 7,
        // row 2 preferred gives 2 before the clamp.
        val pageIndex = targetPage - 1
        val page = productListPages.getOrNull(pageIndex)
        // 如果没有对应的页面数据，使用备用列表
        val data = page?.data?.takeIf { it.isNotEmpty() } ?: fallbackProductList.data
        if (data.isEmpty()) return -1

        val rawIndex = selectedIndexes.getOrNull(pageIndex) ?: -1
        val baseIndex = if (rawIndex in data.indices) rawIndex else {
            val firstPreferredIdx = data.indexOfFirst { it.preferred == 1 }
            firstPreferredIdx.coerceAtLeast(0)
        }
        return pageHelper.getClampedIndex(targetPage, data.size, baseIndex)
    }

    /**
     * 重置视图的动画.
     */
    fun resetViewAnimations() {
        // Runs only while a header toggle fade is pending; visible views fade from their current
        // alpha to 1 over 120 ms, others get alpha 1 at once.
        if (layoutListener == null) {
            return
        }

        removeLayoutListener()
        val visibleViews = getVisibleViews()
        visibleViews.forEach { view ->
            view.animate().cancel()
            if (view.visibility != View.VISIBLE) {
                view.alpha = 1f
                return@forEach
            }

            view.animate()
                .alpha(1f)
                .setDuration(120L)
                .start()
        }
    }

    @JvmField
    var flagS: Boolean = false

    @JvmField
    val viewHolderClasses: SparseArray<Class<out BaseViewHolderHandler<out Any>>> = SparseArray()

    fun updateCategory(position: Int, productLoaded: Boolean) {
        // position is zero-based; a position without a tab changes nothing.
        val category =
            categoryConfigList.data.orEmpty().getOrNull(position) ?: return

        // The header is replayed when switching between a credit page and a regular page
        val headerToggled =
            productLoaded && currentPage > 0 && creditHeaderVisible != (category.category_type == 2 || category.category_type == 3)

        // currentPage changes first, because the theme, the preferred position and the page layout
        // type below read it.
        currentPage = position + 1
        windowConfig?.let { config ->
            SceneConfigHelper.applySceneEntrance(config, category)
            adapter.setViewMode(config.themePathInt)

            binding?.let { views ->
                views.tabBar.themeContext = ContextThemeWrapper(this, config.themePathInt)
                val tabCount = views.tabBar.tabViews.size
                val selectedIndex = views.tabBar.selectedIndex
                // Reselecting the current tab restyles it with the new theme context.
                if (selectedIndex >= 0 && selectedIndex < tabCount) {
                    views.tabBar.selectTab(selectedIndex, false)
                }
            }

            val themedContext = ContextThemeWrapper(this, config.themePathInt)
            applyThemeToView(binding?.root, themedContext, currentPage, windowConfig)
            val navigationBarValue = TypedValue()
            themedContext.theme.resolveAttribute(
                R.attr.talnenix_color_backgroundPagePrimary,
                navigationBarValue,
                true
            )
            // The navigation bar takes the page background color of the tab's theme.
            window.navigationBarColor = navigationBarValue.data
        }

        // The tab bar is updated before the data check, so it moves even when the tab has no list.
        binding?.tabBar?.selectTab(position, false)
        // Without a list for this tab nothing else changes; the bound product and rows stay as
        // they were.
        val products = productListPages.getOrNull(position) ?: return
        val lists = productListsGroups.getOrNull(position) ?: ProductListsData()
        fallbackProductList = products
        currentProductLists = lists
        banners =
            (bannerGroups.getOrNull(position) ?: emptyList()).toMutableList()
        tabCode = category.entrance_biz_code

        // The preferred row of the new page sizes and selects the rows through SelectionState.
        val selectedIndex = getPreferredPosition(currentPage)
        val selectedHeight = getCreditItemHeight()
        SelectionState.preferredPosition = selectedIndex
        SelectionState.creditItemHeight = selectedHeight

        // A preferred position of -1 is coerced to 0, so the first item is bound. An empty list
        // leaves currentProduct unchanged here.
        products.data.getOrNull(selectedIndex.coerceAtLeast(0))?.let { item ->
            currentProduct = item
            bindProduct(item)
        }

        // The rows are rebuilt only when the caller marks the lists as loaded.
        if (productLoaded) {
            VipProductItem.selectedPosition = selectedIndex
            creditGradientLayout = null
            itemList.clear()
            // Each row's view type follows getPageLayoutType, so credit tabs bind the credit row
            // style.
            itemList.addAll(products.data.map { RecyclerViewData<Any?>(it, getPageLayoutType(this)) })
            adapter.dataList = itemList
            VipProductItem.selectedPosition = selectedIndex
            adapter.notifyDataSetChanged()

            // The scroll to the selected row is posted so it runs after the adapter has laid out
            // the new rows.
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

            // Banner position remembered for this page, clamped to the banner count.
            val bannerIndex = pageHelper.getRawIndex(currentPage, banners.size)
            analyticsHelper?.onBannersChanged(bannerIndex, banners)
            // With one banner or none the indicator is INVISIBLE, keeping its space.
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
                    bizCode = tabCode,
                    data = categoryConfigList,
                    currentProductCount = products.data.size,
                    currentBannerCount = banners.size,
                    selectedProductId = activeItem?.product_id.orEmpty(),
                    selectedProductName = activeItem?.product_name.orEmpty(),
                    activity = this
                )
            }

            // Exposure is reported before this tab's loaded flag is set, so each tab's first load
            // reports once.
            applyPointArgs()
            when (currentPage) {
                1 -> firstListLoaded = true
                2 -> secondListLoaded = true
                3 -> tabThreeShown = true
            }

            // The countdown shows when the response has one (sdk_countdown isn't Long.MAX_VALUE)
            // and this page's countdown has not finished yet.
            if (currentProductLists.sdk_countdown != Long.MAX_VALUE && !selectedSet.contains(currentPage)) {
                binding?.let { it.talnenixActivityNonmerberCountdownLl.visibility = View.VISIBLE }
                binding?.let { views ->
                    // A countdown already running for the page takes precedence over the server value
                    startCountDown(
                        when (currentPage) {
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
                binding?.let { it.talnenixActivityNonmerberCountdownLl.visibility = View.GONE }
            }
        }

        // This runs whether or not productLoaded is set. It falls back to the first item, then to
        // an empty ListData, so currentProduct is never null. bindProduct is skipped for an empty
        // list.
        currentProduct = products.data.getOrNull(selectedIndex.coerceAtLeast(0))
            ?: products.data.firstOrNull()
                    ?: ProductListData.ListData()
        if (products.data.isNotEmpty()) {
            currentProduct.let(::bindProduct)
        }

        binding?.let { views ->
            val creditHeaderView = views.creditHeaderView
            // Category types 2 and 3 are shown as credit pages
            creditHeaderVisible =
                (categoryConfigList.data.orEmpty().getOrNull(currentPage - 1)?.category_type ?: 0).let {
                    it == 2 || it == 3
                }
            val creditHeader = views.root.findViewById<View>(R.id.talnenix_member_credit_header)
            // Entering a credit page while the regular header is still visible saves its height
            // (the laid-out height, else the params height) and headerView's top for
            // layoutProductList.
            if (creditHeaderVisible && creditHeaderView.visibility == View.VISIBLE) {
                creditHeaderHeight = if (creditHeaderView.height > 0) creditHeaderView.height else creditHeaderView.layoutParams.height
                extraSpacing = views.headerView.top
            }
            // Back on a regular page, the saved height is restored.
            if (!creditHeaderVisible && creditHeaderHeight > 0) {
                creditHeaderView.layoutParams = creditHeaderView.layoutParams.apply { height = creditHeaderHeight }
            }
            // The credit header and the regular header are shown one at a time.
            creditHeader?.visibility = if (creditHeaderVisible) View.VISIBLE else View.GONE
            creditHeaderView.visibility = if (creditHeaderVisible) View.GONE else View.VISIBLE
            views.indicator.visibility =
                if (creditHeaderVisible) View.GONE else if (banners.size > 1) View.VISIBLE else View.INVISIBLE
            // The decoration is invalidated only when its hidden state changes.
            if (itemDecoration.isHidden != creditHeaderVisible) {
                itemDecoration.isHidden = creditHeaderVisible
                views.recyclerView.invalidateItemDecorations()
            }
            updateProtocolView(creditHeaderVisible)
            applyCreditPurchaseStyle(
                root = views.root,
                themeContext = ContextThemeWrapper(this, windowConfig?.themePathInt ?: 0),
                applyRunTimeLanguageSwitch = creditHeaderVisible,
                windowConfigForServe = windowConfig,
                disabledView = views.creditPurchaseView
            )

            // Regular pages let the list scroll on its own with no top spacing; credit pages set
            // the theme background, size the list, load the credit images and may request the
            // balance.
            if (!creditHeaderVisible) {
                views.recyclerView.apply {
                    setPadding(paddingLeft, 0, paddingRight, paddingBottom)
                    isNestedScrollingEnabled = true
                    overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
                }
                applyCreditSpacing(views.root, false)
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
                // The credit list is sized from the shown tab's row count.
                layoutProductList(fallbackProductList.data.size)
                applyCreditSpacing(views.root, true)
                loadIcon(views.root.findViewById<ImageView>(R.id.talnenix_member_credit_background),
                    windowConfig?.meidouHeadBackgroundImage ?: "")
                loadIconWithPlaceholder(views.root.findViewById<ImageView>(R.id.talnenix_member_credit_icon),
                    windowConfig?.meidouIconXL ?: "", R.mipmap.talnenix_md_l_i)
                views.root.findViewById<View>(R.id.talnenix_member_credit_details)
                    ?.setOnClickListener(NonmemberPurchaseClickListener(this))

                windowConfig?.let { config ->
                    val balanceRequestKey = buildCacheKey()
                    // The balance is requested only when the session returns REQUEST for this user
                    // and entity key; the callback gets the same key.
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

        // On a switch between credit and regular pages the views are hidden at alpha 0, a layout
        // listener waits for the layout to settle, and a fallback fires after 320 ms;
        // onLayoutSettled fades them back in.
        if (headerToggled) {
            binding?.let { views ->
                val rootView = views.root
                removeLayoutListener()
                lastLayoutSnapshot = null
                layoutPassCount = 0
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
        // The list height is measured again after all of the above.
        refreshLayout()
    }

    fun startCountDown(
        l: Long,
        tvDayDec: TextView,
        tvDay: TextView,
        tvHour: TextView,
        tvMin: TextView,
        tvSecond: TextView
    ) {
        // Cancels any running timer first, so only one timer updates the texts.
        countDownTimer?.cancel()
        countDownTimer = null
        // The first value is shown right away, so the texts are not empty until the first tick.
        updateCountdownText(l, tvDayDec, tvDay, tvHour, tvMin, tvSecond)
        countDownTimer =
            LanveBexNonmemberCountdownTimer(l, this, tvDayDec, tvDay, tvHour, tvMin, tvSecond).start()
    }

    /**
     * 当点击促销开关时上报数据
     * @param isOn 是否开启促销
     */
    fun reportPromotionSwitch(product: ProductListData.ListData, isOn: Boolean) {
        val promotionType =
            ProductListHelper.getFirstPromotion(product)?.promotion_type ?: -1
        val config = windowConfig ?: return
        // A copy of the shared params, so change_value and tab_code do not stick to later reports.
        val customParams = HashMap(config.pointArgs.customParams)
        customParams["change_value"] = if (isOn) "on" else "off"
        customParams["tab_code"] = tabCode

        StatisticsUtils.vipCommonDialogEvent(
            "vip_promotion_switch_change",
            sub_period = product.sub_period,
            promotion_type = promotionType,
            product_id = product.product_id,
            trace_id = config.pointArgs.traceId,
            customParams = customParams
        )
    }

    /**
     * Views hidden and faded back around a header toggle; the credit header is looked up by id and
     * dropped when missing. Without a binding the list is empty.
     */
    fun getVisibleViews(): List<View> {
        val b = binding
        return b?.run {
            listOfNotNull(
                root.findViewById<View>(R.id.talnenix_member_credit_header),
                titleBar,
                headerLayout,
                productRecyclerView,
                talnenixVipLlLanveBexMemberBuyGift,
                talnenixActivityNonmerberCountdownLl,
                talnenixVipFlLanveBexProductSubmitWrap,
                footerLayout,
                bottomBar
            )
        } ?: emptyList()
    }

    override fun finish() {
        // The cancel callback runs on the first finish only; super.finish runs every time.
        if (!finishCalled) {
            finishCalled = true
            windowConfig?.vipWindowCallback?.onCancel()
        }
        super.finish()
    }

    // Notifies the callback, fills the point params and starts the payment of the product
    fun purchaseProduct(data: ProductListData.ListData) {
        val config = windowConfig ?: return
        config.vipWindowCallback?.onProductBuy(data)
        val promotionType =
            ProductListHelper.getFirstPromotion(data)?.promotion_type ?: -1
        // The promotion type is added only when the product has a promotion.
        if (promotionType != -1) {
            config.pointArgs.customParams["subscription_promotion_type"] = promotionType.toString()
        }
        config.pointArgs.customParams["tab_code"] = tabCode
        SubPointReporter.putProductFields(config.pointArgs.customParams, data)
        SubPointReporter.putProductListParams(config.pointArgs.customParams, fallbackProductList.data.toMutableList())
        // The pay call gets a snapshot of the point params, while the transfer data map is passed
        // as it is.
        LanveBexPayApiHelper.doPay(
            LanveBexPayApiHelper.PayArgs(
                activity = this,
                productData = data,
                staticsParams = ConcurrentHashMap(config.pointArgs.customParams),
                transferData = config.pointArgs.transferData,
                talneNixWindowConfig = config
            ),
            PayResultListener(data, config, this),
            false,
            true
        )
    }

    /**
     * Row events: 1 is a row click, 2 turns the promotion switch on (the row's own product), 3
     * turns it off (its combination product).
     */
    override fun onEvent(type: Int, position: Int, data: RecyclerViewData<*>, item: Any?) {
        when (type) {
            1 -> {
                val product = data.data
                if (product is ProductListData.ListData) {
                    // On credit pages a click stores the row, updates SelectionState and redraws
                    // every row; the gradient styling below is skipped.
                    if (getPageLayoutType(this) == 2) {
                        saveClampedSelection(currentPage, position)
                        val itemHeight = getCreditItemHeight()
                        SelectionState.selectedPosition = position
                        SelectionState.creditItemHeight = itemHeight
                        currentProduct = product
                        adapter.notifyDataSetChanged()
                        bindProduct(product)
                        return
                    }
                    saveClampedSelection(currentPage, position)
                    // The shown selection is read back after the store, so it is the clamped
                    // index.
                    VipProductItem.selectedPosition = getPreferredPosition(currentPage)
                    currentProduct = product
                    // Row styling is updated only when the event carries the row's
                    // GradientStrokeLayout.
                    if (item is GradientStrokeLayout) {
                        if (creditGradientLayout != item) {
                            // Unselect previous gradient layout
                            creditGradientLayout?.isSelected = false
                            creditGradientLayout?.strokeWidth = DensityUtils.dpToPxFloat(0.0F)
                            creditGradientLayout?.strokeModel = 1
                            creditGradientLayout?.findViewById<TextView>(R.id.talnenix_vip__tv_vip_sub_product_total_price)
                                ?.let { view ->
                                    val context = view.context
                                    val value = TypedValue()
                                    context.theme.resolveAttribute(
                                        R.attr.talnenix_color_contentPricePackageLabelUnselected,
                                        value,
                                        true
                                    )
                                    view.setTextColor(value.data)
                                }
                            creditGradientLayout?.findViewById<TextView>(R.id.talnenix_vip__tv_vip_sub_product_total_price2)
                                ?.let { view ->
                                    val context = view.context
                                    val value = TypedValue()
                                    context.theme.resolveAttribute(
                                        R.attr.talnenix_color_contentPricePackageLabelUnselected,
                                        value,
                                        true
                                    )
                                    view.setTextColor(value.data)
                                }
                            VipProductItem.Companion.BuyGiftColorHelper.applyBuyGiftColor(
                                creditGradientLayout,
                                false
                            )
                            // The previous row's switch background follows its own switch state.
                            creditGradientLayout?.findViewById<GradientStrokeLayout>(R.id.talnenix_vip__sw_vip_sub_product_b_switch_ll)
                                ?.let { ll ->
                                    if (ll.requireViewById<SwitchCompat>(R.id.talnenix_vip__sw_vip_sub_product_b_switch).isChecked) {
                                        ll.setBackgroundResource(R.drawable.talnenix_vip__bg_item_vip_sub_products_background_sw_page_s)
                                    } else {
                                        ll.setBackgroundResource(R.drawable.talnenix_vip__bg_item_vip_sub_products_background_sw_page)
                                    }
                                }
                            val newSw =
                                item.findViewById<GradientStrokeLayout>(R.id.talnenix_vip__sw_vip_sub_product_b_switch_ll)
                            if (newSw != null) {
                                val checked =
                                    newSw.requireViewById<SwitchCompat>(R.id.talnenix_vip__sw_vip_sub_product_b_switch).isChecked
                                // A row whose switch is off selects its combination product,
                                // matching event 3.
                                if (!checked) {
                                    product.combination_product?.let { prod ->
                                        currentProduct = prod
                                    }
                                }
                            }
                            creditGradientLayout = item
                        } else {
                            val newSw =
                                item.findViewById<GradientStrokeLayout>(R.id.talnenix_vip__sw_vip_sub_product_b_switch_ll)
                            if (newSw != null) {
                                val checked =
                                    newSw.requireViewById<SwitchCompat>(R.id.talnenix_vip__sw_vip_sub_product_b_switch).isChecked
                                if (!checked) {
                                    product.combination_product?.let { prod ->
                                        currentProduct = prod
                                    }
                                }
                            }
                        }
                        // Selection is stored first, then the texts are bound for the chosen
                        // product.
                        applySelection(currentProduct, position)
                        bindProduct(currentProduct)
                        // Scroll the clicked product into view
                        val currentBinding = binding
                        if (currentBinding != null) {
                            val recyclerView = currentBinding.productRecyclerView
                            val view: View? = item as? View
                            // The clicked row is scrolled into view in a post, after the redraw.
                            if (position != -1) {
                                val manager = recyclerView.layoutManager as? LinearLayoutManager
                                if (manager != null) {
                                    recyclerView.post(ScrollToPositionRunnable(recyclerView, manager, position, view))
                                }
                            }
                        }
                    }
                }
            }

            3 -> {
                // Events without a product are ignored.
                val data = data.data as? ProductListData.ListData ?: return
                reportPromotionSwitch(data, false)
                // Without a combination product the switch change is reported but the selection
                // stays.
                val product =
                    data.combination_product
                        ?: return

                currentProduct = product
                applySelection(currentProduct, position)
                bindProduct(currentProduct)
            }

            2 -> {
                val data = data.data as? ProductListData.ListData ?: return
                //同意开通促销
                reportPromotionSwitch(data, true)
                currentProduct = data
                applySelection(currentProduct, position)
                bindProduct(currentProduct)
            }

        }
    }

    var resumeTimestamp: Long = 0

    /**
     * Per-tab minimum list heights used by updateProductListHeight; 0 leaves only the measured
     * height.
     */
    var productListsDataFor10PaddingHeight: Int = 0

    var productListsDataFor2NdPaddingHeight: Int = 0

    var productListsDataFor3RdPaddingHeight: Int = 0

    var discountAnimMinWidth: Int = 0

    var neutralAnimMinWidth: Int = 0

    var scrollOffsetY: Int = 0


    var isRequesting: Boolean = false

    var hasReported: Boolean = false

    var productCount: Int = 0

    /**
     * Cleared when the pay button starts a purchase.
     */
    var fromRetain: Boolean = false

    var createTimestamp: Long = 0


    /**
     * The divider is GONE whenever the list is not VISIBLE; the list height is measured again
     * afterwards.
     */
    fun setProductListVisibility(visibility: Int) {
        val visible = visibility == View.VISIBLE
        binding?.let { it.productLayout.visibility = visibility }
        binding?.let { it.productDivider.visibility = if (visible) View.VISIBLE else View.GONE }
        updateProductListHeight()
    }

    fun refreshViews() {
        val binding = this.binding ?: return
        setupViews(binding)
        // The banner is sized in a post, after the first layout, because it sums laid-out heights.
        binding.scrollView.post { layoutTopBanner(binding) }
    }

    /**
     * 权益列表高度适配
     */
    fun updateProductListHeight() {
        // Credit pages size the list through layoutProductList and let the scroll view scroll,
        // with edge fades when there are more than six rows. Other pages lock the scroll view and
        // set the list height to the tallest measured list, then a base height, plus 4 dp, capped
        // by maxListHeight. Example: measured heights 600 and 700 px with two non-empty lists give
        // max(700, all base heights).
        val binding = this.binding ?: return
        val rv = binding.productRecyclerView

        val categoryType = categoryConfigList.data.orEmpty().getOrNull(currentPage - 1)?.category_type ?: 0

        // 分类类型 2/3 交给滚动代理处理
        if (categoryType == 2 || categoryType == 3) {
            val sv = this.binding?.scrollView
            if (sv != null) {
                layoutProductList(productListData.data.size)
                setScrollable(sv, true) // 允许 ScrollView 滚动
            }
            val shouldScroll = productListData.data.size > 6
            autoScroller?.apply {
                fadeEnabled = shouldScroll
                updateFadeVisibility()
                recyclerView.removeCallbacks(updateRunnable)
                recyclerView.post(updateRunnable)
            }
            return
        }
        val sv = this.binding?.scrollView
        if (sv != null) {
            setScrollable(sv, false)
        }
        // 判断是否使用陪跑权益
        val displayData = if (accompanyProductListData.data.isNotEmpty()) {
            accompanyProductListData
        } else {
            productListData
        }

        val height10 = measureListHeight(displayData)
        val height2nd = if (secondProductListData.data.isNotEmpty()) measureListHeight(
            secondProductListData
        ) else 0
        val height3rd = if (thirdProductListData.data.isNotEmpty()) measureListHeight(
            thirdProductListData
        ) else 0

        val validCount = listOf(displayData, secondProductListData, thirdProductListData).count { it.data.isNotEmpty() }
        val useUnifiedMaxHeight = validCount > 1

        // With every list measured as 0, the first list's height is used.
        val rawMax = maxOf(height10, height2nd, height3rd).takeIf { it > 0 } ?: height10

        // 基于当前 Tab（1/2/3）获得对应的基础高度；多页有权益时取各页基础高度的最大值
        val baseByTab = when (currentPage) {
            1 -> productListsDataFor10PaddingHeight
            2 -> productListsDataFor2NdPaddingHeight
            3 -> productListsDataFor3RdPaddingHeight
            else -> 0
        }
        // With more than one non-empty list all tabs share the tallest base, so switching tabs
        // does not resize the list.
        val correctHeight = if (useUnifiedMaxHeight)
            maxOf(rawMax, productListsDataFor10PaddingHeight, productListsDataFor2NdPaddingHeight, productListsDataFor3RdPaddingHeight)
        else maxOf(rawMax, baseByTab)

        // The height is set only for positive values and LinearLayoutCompat params.
        if (correctHeight > 0) {
            val lp: Any? = rv.layoutParams
            (lp as? LinearLayoutCompat.LayoutParams)?.let {
                val totalHeight = DisplayUtils.dp2px(4) + correctHeight
                val finalHeight = if (maxListHeight > 0) totalHeight.coerceAtMost(maxListHeight)
                else totalHeight
                it.height = finalHeight
                // 底部外边距：头部隐藏时 12dp，否则 0
                if (this.binding?.headerLayout?.visibility == View.GONE) it.bottomMargin = DisplayUtils.dp2px(12)
                else it.bottomMargin = 0
                rv.layoutParams = it
            }
        }

        // Padding is updated in a post, after the new height is laid out.
        rv.post(RecyclerPaddingUpdater(rv, this@LanveBexNonmemberActivity, useUnifiedMaxHeight, displayData, rawMax))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful result the footer text hides; on the Google subscription channel the
        // whole footer hides too and the bottom bar lays out again.
        if (resultCode == Activity.RESULT_OK) {
            binding?.footerTextView?.let { hiddenView(it) }
            if (RuntimeInfo.isGoogleSubChannel()) {
                binding?.footerLayout?.let { hiddenView(it) }
                binding?.bottomLayout?.requestLayout()
            }
        }
    }

    override fun onBackPressed() {
        SSLog.i("VipBackKey", null, "LanveBexNonmemberActivity.onBackPressed")
        // Back goes through the retain popup check instead of finishing directly.
        finishWithRetain()
    }

    override fun onClick(view: View?) {
        // Rapid repeat clicks are dropped.
        if (!ClickThrottle.isRapidClick()) {
            val vid = view?.id
            if (vid == R.id.talnenix_vip__iv_vip_sub_close) {
                finishWithRetain()
            } else if (vid == R.id.talnenix_vip__ll_vip_sub_product_submit) { // 支付按钮
                fromRetain = false
                purchaseProduct(currentProduct)
            } else if (vid == R.id.talnenix_vip__tv_footer_resume_buy) { // 恢复购买
                windowConfig?.let {
                    // Restore: the rights bought on this device (GID) move to the signed-in account.
                    LanveBexPayApiHelper.handleButtonClick(true, false, it, this, TokenRequester(it, this))
                }
            } else if (vid == R.id.talnenix_vip__tv_footer_redeem_code) {
                // 通用日志-兑换码弹窗点击
                windowConfig?.let { StatisticsUtils.vipCommonDialogEvent("vip_halfwindow_exchange_click", customParams = it.pointArgs.customParams) }
                windowConfig?.let { LanveBexRedeemCodeActivity.RedeemCodeLauncher.launch(this, it, it.vipWindowCallback) }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode is forced off and the window may lay out behind the system bars; both are set
        // before super.onCreate.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO

        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()

        // The theme is set before inflating, so the views resolve the configured theme's
        // attributes; without windowConfig no views are built.
        windowConfig?.let {
            setTheme(it.getThemePathInt())
            initView()
            refreshViews()
            it.vipWindowCallback?.onLogin()

            applyPointArgs()
        }
    }

    // Inflates the screen's layout and keeps its binding.
    private fun initView() {
        // Inflates the page and keeps its binding.
        val views = VipSubViews.inflate(layoutInflater)
        binding = views
        setContentView(views.root)
    }

    public override fun onDestroy() {
        // 解绑自动滚动控制器
        autoScroller?.detach()
        autoScroller = null

        countDownTimer?.cancel()
        countDownTimer = null
        balanceRequestSession.destroy()

        super.onDestroy()

        analyticsHelper?.release()
        apiConfig?.release()

        windowConfig?.apply {
            vipWindowCallback?.onRetry()
            // 通用日志-VIP弹窗关闭
            StatisticsUtils.vipCommonDialogEvent("vip_halfwindow_close", customParams = pointArgs.customParams)
            // The exit report lists productListData.
            SubPointReporter.reportHalfWindowExit(pointArgs.customParams, productListData.data.toMutableList())
        }

        ToastDialogManager.dismissAll(null)
    }

    public override fun onPause() {
        super.onPause()
        analyticsHelper?.onPause()
    }

    public override fun onResume() {
        super.onResume()

        // A page started without windowConfig finishes here.
        windowConfig ?: finish()
        analyticsHelper?.onResume()

        windowConfig?.let { windowConfig ->
            // 预加载折扣动画图片
            Glide.with(this).load(windowConfig.discountAnimation.discountList1).preload()
            Glide.with(this).load(windowConfig.discountAnimation.discountList2).preload()
            Glide.with(this).load(windowConfig.discountAnimation.discountList3).preload()

            // A red-envelope dialog shows only when RedPacketUtils allows it for the entrance biz
            // code plus the hit user layer code, which is also the key the open is recorded under.
            if (RedPacketDialog.RedPacketUtils.shouldShow(
                    this,
                    productListsData.red_envelope_promotion,
                    windowConfig.entranceBizCode + productListsData.hit_user_layer_code
                )
            ) {
                val redEnvelopePromotions =
                    productListsData.red_envelope_promotion.red_envelope_promotion_list
                if (!redEnvelopePromotions.isNullOrEmpty()) {
                    // 动画类型为空时按 1 处理
                    val splitList = redEnvelopePromotions.any {
                        it.promote_animation_type != 3
                    }
                    val neutralList = redEnvelopePromotions.any {
                        it.promote_animation_type != 2
                    }
                    val activityRed = productListsData.red_envelope_promotion.run {
                        copy(
                            red_envelope_promotion_list = redEnvelopePromotions.filter { it.promote_animation_type != 3 }
                        )
                    }
                    if (splitList) {
                        RedPacketDialog.RedPacketUtils.recordOpen(
                            this,
                            windowConfig.entranceBizCode + productListsData.hit_user_layer_code
                        )
                        val decorView = window.decorView
                        // The dialog opens 750 ms after resume, and the method returns without
                        // posting the refresh.
                        decorView.postDelayed(
                            RedPacketDialogRunnable(this, this, activityRed, windowConfig, neutralList, decorView),
                            750L
                        )
                        return
                    }
                    RedPacketDialog.RedPacketUtils.recordOpen(
                        this, windowConfig.entranceBizCode + productListsData.hit_user_layer_code
                    )
                    // When the dialog is skipped, the open is still recorded and the page
                    // refreshes 750 ms later.
                    window.decorView.postDelayed(NonmemberRefreshRunnable(this), 750L)
                }
            }
        }
    }

    public override fun shouldApplyInsets(): Boolean {
        return false
    }

    override fun isSimpleWebPage(): Boolean {
        return true
    }

    // The layout stopped changing (LayoutSnapshotListener) or the fallback delay ran out: the
    // hidden views fade back in.
    fun onLayoutSettled() {
        resetViewAnimations()
    }

    // Measures the product list again after its rows or the texts around it changed.
    fun refreshLayout() {
        updateProductListHeight()
    }

    // Marks the product at position as the selected row and redraws the rows.
    fun applySelection(product: ProductListData.ListData, position: Int) {
        // A negative position keeps the stored and shown selection unchanged and only replaces
        // currentProduct.
        if (position >= 0) {
            saveClampedSelection(currentPage, position)
            VipProductItem.selectedPosition = position
        }
        currentProduct = product
        // A row that binds as the selected one reports itself while the list lays out; the rows of
        // that layout pass already bind with this selection, so no redraw is asked for then.
        if (binding?.productRecyclerView?.isComputingLayout != true) adapter.notifyDataSetChanged()
    }

    // Switches the page's outer scrolling on or off; off, the scroll view takes no touch.
    private fun setScrollable(scrollView: NestedScrollView, scrollable: Boolean) {
        scrollView.isNestedScrollingEnabled = scrollable
        // While locked, the listener takes every touch, so the outer page does not scroll.
        scrollView.setOnTouchListener(if (scrollable) null else ConsumeTouchListener())
    }

    // Wires the page's list, its decoration and edge fades, the tabs and the click targets.
    fun setupViews(views: VipSubViews) {
        // Both view types use VipProductItem; refreshViews may call this again, so the layout
        // manager, decoration and fade helper are added only once.
        viewHandlers.put(1, VipProductItem::class.java)
        viewHandlers.put(2, VipProductItem::class.java)
        adapter.handlerClasses = viewHandlers
        adapter.listener = this
        val list = views.productRecyclerView
        if (list.layoutManager == null) {
            list.layoutManager = LinearLayoutManager(this)
        }
        if (list.itemDecorationCount == 0) {
            list.addItemDecoration(itemDecoration)
        }
        list.adapter = adapter
        if (autoScroller == null) {
            autoScroller = RecyclerViewFadeHelper(list)
        }
        // Both page shapes (with and without tabs) take these clicks.
        for (id in intArrayOf(
            R.id.talnenix_vip__iv_vip_sub_close,
            R.id.talnenix_vip__ll_vip_sub_product_submit,
            R.id.talnenix_vip__tv_footer_resume_buy,
            R.id.talnenix_vip__tv_footer_redeem_code
        )) {
            views.root.findViewById<View>(id)?.setOnClickListener(this)
        }
        val tabs = categoryConfigList.data.orEmpty()
        if (tabs.isEmpty()) {
            // Single-entrance page: no tabs, its one product list shows as it came.
            views.tabContainer.visibility = View.GONE
            // Without tabs, the preferred row of fallbackProductList is bound and every row uses
            // view type 1.
            val products = fallbackProductList.data
            val selectedIndex = ProductListHelper.getPreferredIndex(fallbackProductList)
            products.getOrNull(selectedIndex.coerceAtLeast(0))?.let { item ->
                currentProduct = item
                bindProduct(item)
            }
            VipProductItem.selectedPosition = selectedIndex
            windowConfig?.let { adapter.setViewMode(it.themePathInt) }
            itemList.clear()
            itemList.addAll(products.map { RecyclerViewData<Any?>(it, 1) })
            adapter.dataList = itemList
            adapter.notifyDataSetChanged()
            return
        }
        // The page opens on the tab whose lists the opener chose (tabCode).
        val selected = tabs.indexOfFirst { it.entrance_biz_code == tabCode }.takeIf { it >= 0 } ?: (currentPage - 1).coerceAtLeast(0)
        views.tabBar.setTabs(ArrayList(tabs.map { it.category_name }), selected) { position ->
            updateCategory(position, true)
        }
        updateCategory(selected, true)
    }

    // 更新协议区域可见性
    fun updateProtocolView(isCreditThirdTime: Boolean) {
        val root = binding?.scrollView ?: return

        val explain = ProductListHelper.getCheckBoxExplain(currentProduct)
        val protocol =
            if (ProductListHelper.hasProtocolWords(currentProduct)) {
                currentProduct.check_box.protocol_words
            } else if (!ProductListHelper.isCheckBoxShown(currentProduct)) {
                ""
            } else {
                ProductListHelper.getCheckBoxExplain(currentProduct)
            }

        val displayText = if (isCreditThirdTime) {
            protocol
        } else {
            explain
        }

        val shouldShowProtocol = !(isCreditThirdTime && displayText.isNullOrBlank())

        val flexBoxLayout = root.findViewById<View>(R.id.flex_box_layout)

        // 设置协议文字
        root.findViewById<TextView>(R.id.talnenix_vip__tv_vip_protocol_agreement)?.apply {
            MemberCreditLayouts.applyAgreementBottomSpacing(root, this, isCreditThirdTime)
            animate().cancel()
            // A hidden agreement is also emptied, disabled and removed from accessibility.
            text = if (shouldShowProtocol) (displayText ?: "") else ""
            if (isCreditThirdTime && shouldShowProtocol) {
                windowConfig?.let {
                    MemberCreditLayouts.setupProductNameView(this@LanveBexNonmemberActivity, it, currentProduct, this)
                }
            } else {
                // On regular pages the agreement is at most two lines and not clickable.
                maxLines = 2
                movementMethod = null
            }
            isVisible = shouldShowProtocol
            alpha = if (shouldShowProtocol) 1f else 0f
            isEnabled = shouldShowProtocol
            importantForAccessibility = if (shouldShowProtocol) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }

        flexBoxLayout?.apply {
            animate().cancel()
            visibility = if (isCreditThirdTime) View.GONE else View.VISIBLE
            alpha = if (isCreditThirdTime) 0f else 1f
            isEnabled = !isCreditThirdTime
            importantForAccessibility = if (isCreditThirdTime) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }
        // 协议区上边距
        val topMargin = if (isCreditThirdTime || flexBoxLayout == null) {
            0
        } else {
            // 读取主题间距，缺省使用默认尺寸
            val context = flexBoxLayout.context
            val attrs = intArrayOf(R.attr.talnenix_spacing16_spacing)
            // The styled attributes array is closed by use, so it is recycled even if reading
            // throws.
            context.obtainStyledAttributes(attrs).use { array ->
                array.getDimensionPixelSize(
                    0, context.resources.getDimensionPixelSize(R.dimen.talnenix_spacing16_default)
                )
            }
        }
        setViewTopMargin(topMargin, flexBoxLayout)
    }

    /**
     * Type-to-handler map for the adapter, filled in setupViews after construction.
     */
    private val viewHandlers: SparseArray<Class<out BaseViewHolderHandler<*>>> = SparseArray()

    /** End of a purchase restore: the loading state closes; restored rights refresh the opener. */
    class TokenRequester(
        private val config: TalneNixWindowConfigForServe,
        private val activity: LanveBexNonmemberActivity
    ) : LanveBexLoadingDialogHelper.LoadingDialogCallback {
        override fun onComplete() {
            // Any outcome closes the loading dialog for this activity.
            LanveBexLoadingDialog.hide(activity)
        }

        override fun onSuccess2() {
            // After restored rights the caller's callback is asked to refresh.
            config.vipWindowCallback?.onRefresh()
        }
    }
}
