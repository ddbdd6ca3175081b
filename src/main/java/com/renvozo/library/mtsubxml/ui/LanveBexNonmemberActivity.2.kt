package com.renvozo.library.mtsubxml.ui

import android.os.CountDownTimer
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.RetainPopupManager
import databinding.VipSubViews
import app.pricing.DensityUtils
import app.pricing.SelectionIndexStore
import app.pricing.SubPointReporter
import app.pricing.ViewExt
import talnenix.util.ProductListHelper
import app.recycler.BaseRecyclerViewAdapter
import app.recycler.BaseViewHolderHandler
import app.subscription.ui.BaseSubActivity
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

class LanveBexNonmemberActivity :
    BaseSubActivity(),
    View.OnClickListener,
    BaseRecyclerViewAdapter.OnItemEventListener {
    /**
     * Companion state is static, so it is shared by every instance of this activity. The init
     * block fills the lateinit fields once, when the companion is first loaded.
     */
    companion object {
        private const val BUSINESS_LOG_TAG = "VipBackKey"

        /**
         * Trigger timing "0" is accepted alongside this value in finishWithRetain.
         */
        private const val RETAIN_DIALOG_TRIGGER_TIMING = "1"

        @JvmField
        var windowConfig: TalneNixWindowConfigForServe? = null

        @JvmField
        var categoryConfigList = EntranceCategoryConfigListByGroupData()

        @JvmField
        var tabCode = ""

        @JvmField
        var fallbackProductList = ProductListData()

        lateinit var retainPopupLists: ProductListsData

        lateinit var firstProductList: ProductListData

        lateinit var secondProductList: ProductListData

        lateinit var thirdProductList: ProductListData

        lateinit var cachedPopupData: ProductListsData

        lateinit var productListPages: MutableList<ProductListData>

        lateinit var selectedIndexes: MutableList<Int>

        lateinit var banners: MutableList<LanveBexBanner>

        lateinit var bannerListSecond: MutableList<LanveBexBanner>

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
    }

    var retainStep = 0
    var creditHeaderVisible = false

    var cachedIndexes: IntArray? = null
    var listHeight = 0

    var layoutListener: FadeInLayoutListener? = null
    var countDownTimer: CountDownTimer? = null
    var binding: VipSubViews? = null

    var autoScroller: EdgeFadeController? = null
    var isPayRetainDialogShown = false
    var isPageRetainDialogShown = false
    var firstListLoaded = false
    var secondListLoaded = false
    var tabThreeShown = false

    var retainScene = 0
    var autoPayEnabled = false
    var countdownTabOne: Long = 0
    var countdownTabTwo: Long = 0

    val fragmentClassMap = SparseArray<Class<out BaseViewHolderHandler<*>>>()
    val eventParamsMap = ConcurrentHashMap<String, String>(16)
    val adapter = BaseRecyclerViewAdapter()

    val itemDecoration =
        ProductSpacingDecoration(
            itemGap = DensityUtils.dp2px(8F),
            itemEndGap = DensityUtils.dp2px(4F),
            edgeGap = DensityUtils.dp2px(8F),
            columnCount = 8,
            horizontal = false
        )
    val pageHelper = SelectionIndexStore()
    val delayedRunnable = NonmemberActivityRunnable(this)

    /**
     * 当前页码
     */
    var currentPage = 1

    /**
     * Returns the tallest explain height across every item and its combination product. Blank
     * explains count as 0.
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
        // An empty list takes no height, so the explain-text measuring below is skipped.
        if (result.data.isEmpty()) {
            return 0
        }

        val hasCombination = result.data.any { it.combination_product != null }

        // The base height depends on item count and on whether any item has a combination product.
        // For 3 items with a combination it is 276 + 8 + 14 dp; 4 or more items always get 319 dp.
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

        // The tallest bottom explain is added on top. For example, a 184 + 8 dp base plus a 40 px
        // explain gives the base in px plus 40.
        return base + measureExplainHeight(result)
    }

    /**
     * 去除控件浮现回调
     */
    fun removeLayoutListener() {
        // The field is cleared first, so later calls return at once even when binding is already
        // gone.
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
        // With no retained product there is nothing to show. When the popup came from leaving the
        // page (retainScene 1), the page still closes.
        val retainedProduct = retain.retain_product_list.firstOrNull() ?: run {
            if (retainScene == 1) {
                finish()
                overridePendingTransition(0, R.anim.talnenix_activity_close)
            }
            return
        }
        // The product is marked as retained before the popup sees it.
        retainedProduct.is_retain = 1
        RetainPopupManager.showRetainPopup(
            activity = this,
            item = product,
            retain = retain,
            windowConfig = windowConfig!!,
            callback =
                object : RetainPopupManager.RetainPopupCallback {
                    override fun onClose() {
                        // Closing the popup selects the retained product with auto pay turned on.
                        autoPayEnabled = true
                        notifyProductSelected(retainedProduct)
                    }

                    override fun onConfirm() {}

                    // When no popup appears during the leave-page flow, the page must still close,
                    // or the back press would do nothing.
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

    fun finishWithRetain() {
        SSLog.i(BUSINESS_LOG_TAG, null, "Nonmember.finishActivity enter retainPopupSize=${retainPopupLists.retain_popup.size} isPayRetainDialogShown=$isPayRetainDialogShown isPageRetainDialogShown=$isPageRetainDialogShown")
        retainPopupLists.retain_popup.forEachIndexed { idx, r ->
            SSLog.i(BUSINESS_LOG_TAG, null, "Nonmember.retain_popup[$idx] trigger_timing=${r.trigger_timing} productListSize=${r.retain_product_list.size} code=${r.retain_popup_code}")
        }
        // Only popups whose biz type is not 2, whose trigger timing is "1" or "0", and whose
        // product list is not empty can stop the exit. The first match wins.
        val trigger =
            retainPopupLists.retain_popup.find { rp ->
                rp.popup_biz_type != 2 &&
                    (rp.trigger_timing == RETAIN_DIALOG_TRIGGER_TIMING || rp.trigger_timing == "0") &&
                    rp.retain_product_list.isNotEmpty()
            }
        SSLog.i(BUSINESS_LOG_TAG, null, "Nonmember.finishActivity triggerItemFound=${trigger != null}")

        // A retain popup is shown at most once per page. After a pay or page retain popup has
        // appeared, the next exit finishes directly.
        if (trigger != null && !isPayRetainDialogShown && !isPageRetainDialogShown) {
            // The flag is set before showing, so a repeated back press while the popup is up goes
            // straight to finish.
            isPageRetainDialogShown = true
            // retainScene 1 makes the popup callbacks close the page when no popup ends up
            // showing.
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
        // Capacity covers the custom params plus the fixed keys set below.
        val analyticsParams = HashMap<String, String>(windowConfig.pointArgs.customParams.size + 8)
        analyticsParams["sub_period"] = item.sub_period.toString()
        // The position is reported 1-based.
        analyticsParams["position_id"] = (position + 1).toString()
        analyticsParams["product_id"] = item.product_id
        analyticsParams["sub_type"] = item.product_type.toString()
        analyticsParams["offer_type"] = ProductListHelper.getFirstPromotionType(item).toString()
        analyticsParams["business_trace_id"] = windowConfig.pointArgs.traceId
        analyticsParams["tab_code"] = tabCode
        // Custom params are merged last, so any entry with the same key, such as tab_code,
        // overwrites the value set above.
        analyticsParams += windowConfig.pointArgs.customParams
        SubPointReporter.putAddOnFlag(analyticsParams, item)

        StatisticsUtils.vipCommonDialogEvent(
            eventId = "vip_halfwindow_price_click",
            subPeriod = item.sub_period,
            otherParams = analyticsParams,
            traceId = windowConfig.pointArgs.traceId
        )
    }

    /**
     * 测量文本的高度
     */
    fun measureTextHeight(text: String): Int {
        if (text.isBlank()) {
            return 0
        }

        // The available width is the screen width minus 32 dp and 48 dp. It is kept at least 1 px
        // so the EXACTLY spec below never gets zero or a negative size. On a 1080 px screen at
        // density 3 this is 1080 - 96 - 144 = 840 px.
        val maxW = (resources.displayMetrics.widthPixels - DensityUtils.dpToPx(32) - DensityUtils.dpToPx(48)).coerceAtLeast(1)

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
        // An UNSPECIFIED height lets the text wrap to as many lines as it needs, so the measured
        // height covers every line.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        root.measure(widthSpec, heightSpec)

        // The 8 dp added here is counted once per explain, on top of the wrapped text height.
        return root.measuredHeight + DensityUtils.dpToPx(8)
    }

    fun getCreditItemHeight(): Int {
        // Without a bound view, a 64 dp default is used.
        val context = binding?.scrollView?.context ?: return DensityUtils.dpToPx(64)
        val attr = intArrayOf(R.attr.talnenix_heightMemberCreditItem_height)
        val style = context.obtainStyledAttributes(attr)
        return try {
            style.getDimensionPixelSize(
                0,
                context.resources.getDimensionPixelSize(R.dimen.talnenix_member_credit_item_height_default)
            )
        } finally {
            // Styled attributes are recycled even when reading the dimension throws.
            style.recycle()
        }
    }

    /**
     * 绑定商品数据
     *
     * @param item 商品数据
     */
    fun bindProduct(item: ProductListData.ListData) {
        this.binding?.mainExplainText?.text = ProductListHelper.getMainExplain(item)

        this.binding?.checkBoxExplainText?.run {
            text = ProductListHelper.getCheckBoxExplain(item)
            scrollTo(0, 0) // 复位水平滚动
        }
        updateProtocolView(creditHeaderVisible)

        // The explain2 row is handled only on the Google subscription channel.
        if (RuntimeInfo.isGoogleSubChannel()) {
            val explain2 = item.bottom_explain?.explain2.orEmpty()
            // Only the first, second and fallback lists are checked for a non-blank explain2.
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
                    ViewExt.hideView(iv)
                    if (hasAnyExplain2) {
                        // Invisible keeps the row's space so the panel height does not jump
                        // between products with and without explain2.
                        ViewExt.makeInvisible(v)
                    } else {
                        ViewExt.hideView(v)
                    }
                } else {
                    // 有文案：整块显示
                    v.visibility = View.VISIBLE
                    tv.text = explain2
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
                        ViewExt.hideView(iv)
                    }
                }
            }
        }

        val categoryList = categoryConfigList
        // currentPage is 1-based. An out-of-range or null category list gives category type 0.
        val categoryData = categoryList.data?.getOrNull(currentPage - 1)
        val categoryType = categoryData?.category_type ?: 0
        if (categoryType == 2 || categoryType == 3) {
            binding?.scrollView?.let { setVisibleOrInvisible(it, true) }
        }

        binding?.marqueeText?.apply {
            // The marquee update is queued on the view with a 1 ms delay instead of running
            // inline.
            postDelayed(MarqueeTextRunnable(item, this, this@LanveBexNonmemberActivity), 1L)
        }
    }

    fun applyPointArgs() {
        val windowConfig = windowConfig ?: return

        // 透传 bizcode
        windowConfig.pointArgs.transferData["bizcode"] = tabCode
        windowConfig.pointArgs.customParams["bizcode"] = tabCode
        windowConfig.pointArgs.customParams["tab_code"] = tabCode

        // 检查是否需要上报曝光事件
        val needReportExposure = when (categoryConfigList.data?.size ?: 1) {
            // Exposure is reported while any tab that exists has not finished loading.
            2 -> !firstListLoaded || !secondListLoaded
            3 -> !firstListLoaded || !secondListLoaded || !tabThreeShown
            else -> !firstListLoaded
        }

        if (needReportExposure) {
            SubPointReporter.reportHalfWindowExposure(windowConfig.pointArgs.customParams, windowConfig.pointArgs, fallbackProductList.data)
        }
    }

    fun getPreferredPosition(targetPage: Int): Int {// 根据当前页码选预选项（页码从 1 开始）
        val pageIndex = targetPage - 1
        val page = productListPages.getOrNull(pageIndex)
        // 如果没有对应的页面数据，使用备用列表
        val data = page?.data?.takeIf { it.isNotEmpty() } ?: fallbackProductList.data
        // -1 means there is nothing to select on this page or in the fallback list.
        if (data.isEmpty()) return -1

        val rawIndex = selectedIndexes.getOrNull(pageIndex) ?: -1
        // A stored index outside the data is replaced by the first item with preferred == 1, or 0
        // when there is none.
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
        // Animations are reset only while the fade-in listener is still pending.
        if (layoutListener == null) {
            return
        }

        removeLayoutListener()
        val visibleViews = getVisibleViews()
        visibleViews.forEach { view ->
            view.animate().cancel()
            // Views that are not visible get full alpha right away. Visible ones fade to 1 over
            // 120 ms.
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

}
