/*
 * Drives a subscription pay dialog fragment. It keeps per-tab product lists, marketing banners,
 * top-banner positions and biz codes, both in maps keyed by tab type and in mirrored fields for
 * tabs 1 to 4, and the getters read the maps first. refreshProductLists fetches products, stores
 * them through cacheProductLists and updates the adapter on the main thread. It then calls
 * reloadProductLists, which uses a rights session cache and a request gate to decide whether vip
 * info must be requested. startPay builds the reporting parameters and starts payment. Its
 * callback sends success and failure back to the listener, the payment callback and the fragment,
 * choosing a toast, a retain popup or a retry dialog from an ordered chain of error checks.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.hiddenView
import app.pricing.showView
import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.util.DensityUtils as DisplayUtils
import app.pricing.PaymentResultDialogs
import app.pricing.ProductPriceFormatter
import app.pricing.SubPointReporter
import app.pricing.SubProductFilter
import app.pricing.ToastDialogManager
import app.pricing.shake
import com.renvozo.lib.videocache3.util.GlideImageLoader
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.talnenix.bean.PayResultData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter
import com.renvozo.library.mtsubxml.widget.CenteredImageSpan
import com.renvozo.library.mtsubxml.widget.ClickMovementMethod
import com.renvozo.library.mtsubxml.widget.IconDrawable
import com.renvozo.library.mtsubxml.widget.FontIconView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import talnenix.cache.VipInfoCache
import talnenix.util.ErrorChecks
import talnenix.util.ProductListHelper
import talnenix.util.VipInfoHelper
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min

/**
 * The constructor's activity becomes the activity field. The fragment, config and the two optional
 * callbacks are kept for the presenter's lifetime, and most methods read the fragment's current
 * tab type and biz code through them.
 */
class LanveBexDialogPresenter(
    fragmentActivity: FragmentActivity,
    @JvmField val fragment: LanveBexDialogFragment,
    val config: TalneNixWindowConfigForServe,
    val listener: TalneNixXmlLauncher.PayWindowCallback?,
    val paymentCallback: TalneNixApiConfig?
) {

    /**
     * The adapter of the visible product list. It is nullable and every use here is null-safe:
     * updateProductList and refreshProductLists push lists into it, while getSynoDexPlatform and
     * the pay failure path read its selected item.
     */
    @JvmField
    var productAdapter: LanveBexProductAdapter? = null
    var isPayInProgress = false
    /**
     * Passed to the success and failure reports of a payment and set back to null right after, so
     * each value is reported at most once.
     */
    var pendingPayTime: Long? = null
    @JvmField
    var isPayCheckPending = false
    /**
     * When true, a user-cancelled payment refreshes the product lists before the retain popup
     * logic runs.
     */
    var shouldReloadOnRetain = false

    /**
     * Created lazily by bindProtocolText and then shared by every protocol text view it binds, so
     * the clickable spans on all of them use one instance.
     */
    internal var movementMethod: ClickMovementMethod? = null
    /**
     * The question-mark icon span cached by createLinkSpan. Once built it is returned as is, so
     * its size and tint come from the first theme wrapper it was built with.
     */
    var questionMarkSpan: CenteredImageSpan? = null
    var isBannerVisible = false

    /**
     * Per-tab mirrors of topBannerByTab, written by updateMarketingTab. getTopBannerPosition reads
     * them only when the map has no key for the tab.
     */
    var topBannerPositionTab1: GetMarketingModule.TopBannerPosition? = null
    var topBannerPositionTab2: GetMarketingModule.TopBannerPosition? = null
    var topBannerPositionTab3: GetMarketingModule.TopBannerPosition? = null
    var topBannerPositionTab4: GetMarketingModule.TopBannerPosition? = null

    /**
     * Passed to the vip info callbacks in reloadProductLists instead of this presenter directly.
     */
    val presenterRef = PresenterRef(this)

    val appId: Long = config.appId
    var headBackgroundImage: String? = config.headBackgroundImage

    init {
        config.vipManagerImage
    }

    val vipGroupId: String = config.vipGroupId

    val activity: FragmentActivity = fragmentActivity

    /**
     * Entrance category configs. The config at list index i belongs to tab type i + 1 in
     * buildEntranceTabs, getCurrentBizCode and refreshProductLists.
     */
    var entranceConfig: EntranceCategoryConfigListByGroupData = EntranceCategoryConfigListByGroupData()
    /**
     * Fallback per-tab product lists. getProductListData reads them only when productListDataByTab
     * has no entry, and updateProductListsTab and updateProductList keep them equal to the map.
     */
    var productListTab1: ProductListData = ProductListData()
    var productListTab2: ProductListData = ProductListData()
    var productListTab3: ProductListData = ProductListData()
    var productListTab4: ProductListData = ProductListData()
    /**
     * Per-tab biz codes mirrored from bizCodeByTab by updateMarketingTab. getPayBizCodeKey falls
     * back to them.
     */
    var bizCodeTab1: String = ""
    var bizCodeTab2: String = ""
    var bizCodeTab3: String = ""
    var bizCodeTab4: String = ""
    /**
     * Per-tab grouped product lists, including retain popups and show_rights. They are mirrored
     * from productListsByTab by updateProductListsTab.
     */
    var productListsTab1: ProductListsData = ProductListsData()
    var productListsTab2: ProductListsData = ProductListsData()
    var productListsTab3: ProductListsData = ProductListsData()
    var productListsTab4: ProductListsData = ProductListsData()
    var marketingTab1: List<LanveBexBanner> = ArrayList()
    var marketingTab2: List<LanveBexBanner> = ArrayList()
    var marketingTab3: List<LanveBexBanner> = ArrayList()
    var marketingTab4: List<LanveBexBanner> = ArrayList()
    /**
     * Primary per-tab stores keyed by tab type. As LinkedHashMaps they iterate in insertion order,
     * which decides which value getPayBizCodeKey picks when it scans bizCodeByTab.values.
     */
    val productListsByTab = LinkedHashMap<Int, ProductListsData>()
    val productListDataByTab = LinkedHashMap<Int, ProductListData>()
    val marketingByTab = LinkedHashMap<Int, List<LanveBexBanner>>()
    val topBannerByTab = LinkedHashMap<Int, GetMarketingModule.TopBannerPosition?>()
    val bizCodeByTab = LinkedHashMap<Int, String>()

    /**
     * Holds the id of the latest rights request. reloadProductLists increments it under its lock,
     * and isCurrentRequest compares against it, so only the newest response is accepted.
     */
    val rightsRequestGate = RequestState()
    /**
     * Per-session rights data keyed by biz code, with a generation counter and in-flight markers.
     * All access here goes through synchronized blocks on this object.
     */
    val rightsSessionCache = LanveBexTabRightsSessionCache()

    /**
     * Volatile so writes are visible across threads. It is false only when the config's bannerType
     * is 2, the only type for which loadTopBanners sends requests.
     */
    @Volatile
    var isDefaultBannerType = config.bannerType != 2

    /**
     * Handed to TalneNix so the SDK can show and hide the loading dialog. Hiding first looks up
     * the dialog by its fragment tag, then falls back to the static current instance, and returns
     * after the first dismissal, so at most one dialog is closed per call.
     */
    val payDialogCallback = object : TalneNix.PayDialogCallback {
        override fun dismissPayDialog(context: Context) {
            SSLog.d(TAG, "dismissPayDialog")
            val loadingDialog = activity.supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog")
            if (loadingDialog != null && loadingDialog is LanveBexLoadingDialog) {
                SSLog.d(
                    "LanveBexLoadingDialog",
                    ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                )
                // dismissAllowingStateLoss lets the dismissal go through even after the activity
                // has saved its state, where a plain dismiss would throw.
                loadingDialog.dismissAllowingStateLoss()
                return
            }
            val currentInstance = LanveBexLoadingDialog.currentInstance
            if (currentInstance != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                currentInstance.dismissAllowingStateLoss()
                return
            }
            SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
        }

        override fun showPayDialog(context: Context) {
            SSLog.d(TAG, "showPayDialog")
            showLoadingDialog()
        }
    }

    /**
     * One tab to reload in the all-tabs path of refreshProductLists, carrying the category type
     * that decides which product endpoint fetchRefreshedProductList calls.
     */
    data class TabRefreshTarget(
        val tabType: Int,
        val bizCode: String,
        val categoryType: Int
    )

    /**
     * Wraps each tab's fetch in a Result, so a failing tab is skipped while the other tabs' lists
     * are still cached.
     */
    data class TabRefreshResult(
        val tabType: Int,
        val bizCode: String,
        val result: Result<ProductListsData>
    )

    /**
     * Fetches one biz code's products directly, without callbacks, and the callers run it on
     * Dispatchers.IO. Category types 2 and 3 use the currency product endpoint and every other
     * type uses the regular list with the Google channel flag. Exceptions are not caught here;
     * both callers wrap the call in runCatching.
     */
    suspend fun fetchRefreshedProductList(
        bizCode: String,
        categoryType: Int,
        formatPrices: Boolean
    ): ProductListsData {
        // 类型 2、3 的 tab 走货币商品列表接口
        val data = if (categoryType != 2 && categoryType != 3) {
            LanveBexApiHelper.fetchProductList(
                appId,
                bizCode,
                vipGroupId,
                RuntimeInfo.isGoogleSubChannel(),
                config.pointArgs.traceId,
                "",
                ""
            )
        } else {
            LanveBexApiHelper.fetchCurrencyProductList(appId, bizCode, config.pointArgs.traceId)
        }
        SubProductFilter.filterProductListData(data)
        /**
         * Red-envelope promotion pricing is applied only when the caller asks for it and the
         * channel is not Google subscription. Both refresh paths pass true.
         */
        if (formatPrices && !RuntimeInfo.isGoogleSubChannel()) {
            ProductPriceFormatter.applyRedEnvelopePromotion(data, bizCode)
        }
        return data
    }

    /**
     * True only when no gate load is marked, the request carries the latest issued id, and its biz
     * code still equals the current one. Example: requests 3 and 4 were issued, and the response
     * for 3 arrives; 3 is not 4, so it is rejected. The current biz code is computed before the
     * lock is taken.
     */
    fun isCurrentRequest(request: RequestState.Request): Boolean {
        val gate = rightsRequestGate
        val currentBizCode = getCurrentBizCode()
        return synchronized(gate) {
            !gate.loading && request.id == gate.requestId && request.targetBizCode == currentBizCode
        }
    }

    fun showToastRes(resId: Int) {
        ToastDialogManager.showResToast(config.themePathInt, resId, activity)
    }

    fun showToastMessage(msg: String) {
        ToastDialogManager.showToast(config.themePathInt, msg, activity)
    }

    /**
     * Shows the loading dialog with the configured theme. payDialogCallback.showPayDialog also
     * routes here.
     */
    fun showLoadingDialog() {
        val themeResId = config.themePathInt
        LanveBexLoadingDialog.show(activity, themeResId)
    }

    /**
     * Closes any loading dialog with the same lookup order as dismissPayDialog. It then applies
     * the theme and shows the fragment; the theme is set before show is called.
     */
    fun showSubDialog() {
        val loadingDialog = activity.supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog")
        if (loadingDialog != null && loadingDialog is LanveBexLoadingDialog) {
            SSLog.d(
                "LanveBexLoadingDialog",
                ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
            )
            loadingDialog.dismissAllowingStateLoss()
        } else {
            val currentInstance = LanveBexLoadingDialog.currentInstance
            if (currentInstance != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }
        fragment.applyTheme(config.themePathInt)
        fragment.show(activity.supportFragmentManager, "LanveBexDialogFragment")
    }

    /**
     * Builds visible tabs from the entrance configs. Index i becomes tab type i + 1, and a tab is
     * kept only when its product list is non-empty, so the tab types can have gaps. Example: three
     * configs with tab 2 empty give tabs 1 and 3. showRights comes from the first product group
     * and is 0 for category types 2 and 3 or when there are no groups.
     */
    fun buildEntranceTabs(): ArrayList<LanveBexVisibleTab> {
        val data = entranceConfig.data
        RuntimeInfo.isGoogleSubChannel()
        val productListProvider: (Int) -> ProductListData = { tabType -> getProductListData(tabType) }
        val showRightsProvider: (Int) -> Int = { tabType -> getProductListsData(tabType).product_list.firstOrNull()?.show_rights ?: 0 }
        val tabs = ArrayList<LanveBexVisibleTab>()
        (data ?: emptyList()).forEachIndexed { index, categoryConfig ->
            val tabType = index + 1
            val productList = productListProvider(tabType)
            val tab = if (productList.data.isEmpty()) {
                null
            } else {
                val categoryType = categoryConfig.category_type
                val showRights = if (categoryType != 2 && categoryType != 3) showRightsProvider(tabType) else 0
                LanveBexVisibleTab(tabType, categoryConfig, productList, showRights)
            }
            if (tab != null) {
                tabs.add(tab)
            }
        }
        return tabs
    }

    /**
     * Reads the map entry first, then the tab's field. Tab types outside 1 to 4 with no map entry
     * get a new empty list.
     */
    fun getProductListData(tabType: Int): ProductListData {
        return productListDataByTab[tabType] ?: when (tabType) {
            1 -> productListTab1
            2 -> productListTab2
            3 -> productListTab3
            4 -> productListTab4
            else -> ProductListData()
        }
    }

    /**
     * Same lookup order as getProductListData, but for the grouped lists that hold retain popups
     * and show_rights.
     */
    fun getProductListsData(tabType: Int): ProductListsData {
        return productListsByTab[tabType] ?: when (tabType) {
            1 -> productListsTab1
            2 -> productListsTab2
            3 -> productListsTab3
            4 -> productListsTab4
            else -> ProductListsData()
        }
    }

    fun getCurrentBizCode(): String {
        // 依次取可见 tab 的 biz code、原始配置里的 biz code，最后用 fragment 当前的
        val tabs = buildEntranceTabs()
        // Uses the visible tab's code first. Example: the current tab is 2 but its products are
        // empty, so it is not visible; the code then comes from entranceConfig.data[1], and if
        // that is blank, from the fragment.
        val currentTab = tabs.firstOrNull { it.tabType == fragment.currentTabType }
        return currentTab?.category?.entrance_biz_code?.takeIf { it.isNotBlank() }
            ?: entranceConfig.data?.getOrNull(fragment.currentTabType - 1)?.entrance_biz_code?.takeIf { it.isNotBlank() }
            ?: fragment.entranceBizCode
    }

    /**
     * Unlike the product getters, an unknown tab type without a map entry falls back to tab 1's
     * banners instead of an empty list.
     */
    fun getMarketingList(tabType: Int): List<LanveBexBanner> {
        return marketingByTab[tabType] ?: when (tabType) {
            1 -> marketingTab1
            2 -> marketingTab2
            3 -> marketingTab3
            4 -> marketingTab4
            else -> marketingTab1
        }
    }

    fun getTopBannerPosition(tabType: Int): GetMarketingModule.TopBannerPosition? {
        // containsKey is used so that a null stored for a tab counts as an answer and does not
        // fall back to the per-tab field.
        return if (topBannerByTab.containsKey(tabType)) {
            topBannerByTab[tabType]
        } else {
            when (tabType) {
                1 -> topBannerPositionTab1
                2 -> topBannerPositionTab2
                3 -> topBannerPositionTab3
                4 -> topBannerPositionTab4
                else -> topBannerPositionTab1
            }
        }
    }

    /**
     * Copies a tab's cached map entries into its mirror fields. Nothing changes when no grouped
     * list is cached for the tab, and a missing product list becomes an empty one. Tab types
     * outside 1 to 4 stay only in the maps.
     */
    fun updateProductListsTab(tabType: Int) {
        val lists = productListsByTab[tabType] ?: return
        val product = productListDataByTab[tabType] ?: ProductListData()
        when (tabType) {
            1 -> {
                productListsTab1 = lists
                productListTab1 = product
            }

            2 -> {
                productListsTab2 = lists
                productListTab2 = product
            }

            3 -> {
                productListsTab3 = lists
                productListTab3 = product
            }

            4 -> {
                productListsTab4 = lists
                productListTab4 = product
            }
        }
    }

    /**
     * The flat product list is the first group's products, or empty when there are no groups. Both
     * maps are written before updateProductListsTab, because that method reads them.
     */
    fun cacheProductLists(tabType: Int, lists: ProductListsData): ProductListData {
        val product = ProductListData(
            lists.product_list.firstOrNull()?.products ?: emptyList()
        )
        productListsByTab[tabType] = lists
        productListDataByTab[tabType] = product
        updateProductListsTab(tabType)
        return product
    }

    /**
     * Unlike updateProductListsTab, this always writes the mirrors. A missing entry becomes an
     * empty banner list, a null top banner or a blank biz code.
     */
    fun updateMarketingTab(tabType: Int) {
        val list = marketingByTab[tabType] ?: ArrayList()
        val topBanner = topBannerByTab[tabType]
        val cachedBizCode = bizCodeByTab[tabType] ?: ""
        when (tabType) {
            1 -> {
                marketingTab1 = list
                topBannerPositionTab1 = topBanner
                bizCodeTab1 = cachedBizCode
            }

            2 -> {
                marketingTab2 = list
                topBannerPositionTab2 = topBanner
                bizCodeTab2 = cachedBizCode
            }

            3 -> {
                marketingTab3 = list
                topBannerPositionTab3 = topBanner
                bizCodeTab3 = cachedBizCode
            }

            4 -> {
                marketingTab4 = list
                topBannerPositionTab4 = topBanner
                bizCodeTab4 = cachedBizCode
            }
        }
    }

    /**
     * Stores the list for the fragment's current tab in both the map and the mirror field, then
     * hands it to the adapter and redraws the whole list.
     */
    fun updateProductList(productList: ProductListData) {
        productListDataByTab[fragment.currentTabType] = productList
        when (fragment.currentTabType) {
            1 -> productListTab1 = productList
            2 -> productListTab2 = productList
            3 -> productListTab3 = productList
            4 -> productListTab4 = productList
        }
        productAdapter?.updateProductList(productList)
        productAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns the cached span when one exists. Otherwise it builds a 19 dp square icon drawable
     * showing the info string, tinted with the theme's secondary content color, and caches the
     * result.
     */
    fun createLinkSpan(context: ContextThemeWrapper): ImageSpan {
        questionMarkSpan?.let { return it }
        val drawable = IconDrawable(context)
        val size = DisplayUtils.dp(19f).toInt()
        drawable.width = size
        drawable.height = size
        drawable.setBounds(0, 0, size, size)
        drawable.invalidateSelf()
        val infoText = RuntimeInfo.getApplicationContext()?.resources?.getString(R.string.talnenix_info)
        drawable.text = infoText.toString()
        val value = TypedValue()
        context.theme.resolveAttribute(R.attr.talnenix_color_contentSecondary, value, true)
        drawable.iconTint = ColorStateList.valueOf(value.data)
        drawable.prepare()
        return CenteredImageSpan(drawable).also {
            questionMarkSpan = it
        }
    }

    /**
     * Resolution order: the map entry if non-blank, then the tab's field (tab 1's field for
     * unknown tabs), then the first non-blank value among all map values and fields 1 to 4.
     * Example: tab 3 has nothing stored and bizCodeByTab is {1: blank, 2: "b2"}, so the result is
     * "b2".
     */
    fun getPayBizCodeKey(tabType: Int): String {
        val key = bizCodeByTab[tabType] ?: ""
        val resolvedKey = key.ifBlank {
            when (tabType) {
                1 -> bizCodeTab1
                2 -> bizCodeTab2
                3 -> bizCodeTab3
                4 -> bizCodeTab4
                else -> bizCodeTab1
            }
        }
        if (resolvedKey.isNotBlank()) return resolvedKey
        return (bizCodeByTab.values + listOf(bizCodeTab1, bizCodeTab2, bizCodeTab3, bizCodeTab4))
            .firstOrNull { it.isNotBlank() }
            ?: ""
    }

    /**
     * Fills the protocol line under a product. On the Google subscription channel it needs a text
     * view, and an empty text hides the view. On other channels it runs only when hasCheckBox is
     * true, and the preferred up-level can replace the link words, the question-mark flag and the
     * explanation.
     */
    fun bindProtocolText(product: ProductListData.ListData, textView: TextView?) {
        val googleSubChannel = RuntimeInfo.isGoogleSubChannel()
        if (googleSubChannel) {
            if (textView != null) {
                val wrapper = ContextThemeWrapper(textView.context, config.themePathInt)
                val text = when {
                    ProductListHelper.isMustCheck(product) -> product.check_box.protocol_words
                    ProductListHelper.isCheckBoxShown(product) -> ProductListHelper.getCheckBoxExplain(product)
                    else -> ""
                }
                if (text.isEmpty()) {
                    // A single space is set before hiding, so the view does not keep the previous
                    // product's text.
                    textView.text = " "
                    hiddenView(textView)
                    return
                }
                // The link words get two spans over the same range: a color span and a clickable
                // span that opens the protocol. The color is the Meidou link color when the check
                // box is mandatory and the normal link color otherwise.
                val ssb = SpannableStringBuilder(text)
                val linkWords = ProductListHelper.getLinkWords(product)
                val linkIndex = text.indexOf(linkWords)
                val linkIndexEnd = linkIndex + linkWords.length
                // Example: the text "Agree to Terms" with link words "Terms" gives the range 9 to
                // 14, and 14 is not past the length of 14, so both spans apply.
                if (linkWords.isNotEmpty() && linkIndex >= 0 && linkIndexEnd <= ssb.length) {
                    ssb.setSpan(
                        createLinkColorSpan(wrapper, ProductListHelper.isMustCheck(product)),
                        linkIndex,
                        linkIndexEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    ssb.setSpan(
                        ProtocolClickableSpan(this, product, wrapper),
                        linkIndex,
                        linkIndexEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
                val icon = FontIconView(textView.context)
                icon.text = RuntimeInfo.getApplicationContext()?.resources?.getString(R.string.talnenix_info).toString()
                if (product.check_box.question_mark_flag) {
                    // Appends the placeholder "#?#" and two spaces. The image span draws the icon
                    // over the three placeholder characters.
                    ssb.append("#?#  ")
                    // displayRightOffset is always 1, so the clickable range reaches one character
                    // past the icon.
                    val displayRightOffset = max(1, 0)
                    // indexOf returns the first "#?#", so a placeholder already present in the
                    // text would receive the spans instead of the appended one.
                    val questionMarkIndex = ssb.indexOf("#?#")
                    val questionMarkIndexEnd = questionMarkIndex + "#?#".length
                    ssb.setSpan(
                        createLinkSpan(wrapper),
                        questionMarkIndex,
                        questionMarkIndexEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    // Example: a 10-character text grows to 15 characters. The placeholder covers
                    // 10 to 13, and the click range is max(10, 1) to min(14, 14), which spans the
                    // icon plus one space.
                    ssb.setSpan(
                        AgreementClickableSpan(this, wrapper),
                        max(questionMarkIndex, 1),
                        min(questionMarkIndexEnd + displayRightOffset, ssb.length - 1),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
                textView.text = ssb
                textView.scrollTo(0, 0)
                // Clickable spans react to touches only through a movement method, so the shared
                // instance is created on first use and set on the view.
                var method = movementMethod
                if (method == null) {
                    method = ClickMovementMethod()
                    movementMethod = method
                }
                textView.movementMethod = method
                showView(textView)
                return
            }
        } else if (hasCheckBox(product)) {
            var linkWords = ProductListHelper.getLinkWords(product)
            var questionMarkFlag = product.check_box.question_mark_flag
            var explain = when {
                ProductListHelper.isMustCheck(product) -> product.check_box.protocol_words
                ProductListHelper.isCheckBoxShown(product) -> ProductListHelper.getCheckBoxExplain(product)
                else -> ""
            }
            // Every preferred up-level overwrites the three values, so the last preferred one
            // wins.
            product.up_levels?.forEach {
                if (it.preferred == 1) {
                    linkWords = it.check_box.link_words
                    questionMarkFlag = it.check_box.question_mark_flag
                    explain = it.check_box.explain
                }
            }
            textView?.run {
                val wrapper = ContextThemeWrapper(context, config.themePathInt)
                val ssb = SpannableStringBuilder(explain)
                val linkIndex = explain.indexOf(linkWords)
                val linkIndexEnd = linkIndex + linkWords.length
                // Unlike the Google branch, linkWords is not checked for emptiness here.
                if (linkIndex >= 0 && linkIndexEnd <= ssb.length) {
                    ssb.setSpan(
                        createLinkColorSpan(wrapper, ProductListHelper.isMustCheck(product)),
                        linkIndex,
                        linkIndexEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    ssb.setSpan(
                        ProtocolClickableSpan(this@LanveBexDialogPresenter, product, wrapper),
                        linkIndex,
                        linkIndexEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
                val icon = FontIconView(context)
                icon.text = RuntimeInfo.getApplicationContext()?.resources?.getString(R.string.talnenix_info).toString()
                if (questionMarkFlag) {
                    ssb.append("#?#  ")
                    val displayRightOffset = max(1, 0)
                    val questionMarkIndex = ssb.indexOf("#?#")
                    val questionMarkIndexEnd = questionMarkIndex + "#?#".length
                    ssb.setSpan(
                        createLinkSpan(wrapper),
                        questionMarkIndex,
                        questionMarkIndexEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    ssb.setSpan(
                        AgreementClickableSpan(this@LanveBexDialogPresenter, wrapper),
                        max(questionMarkIndex, 1),
                        min(questionMarkIndexEnd + displayRightOffset, ssb.length - 1),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
                setText(ssb)
                scrollTo(0, 0)
                // Inside run, movementMethod alone means the TextView's property, so the
                // presenter's cached field is qualified with this@LanveBexDialogPresenter.
                var method = this@LanveBexDialogPresenter.movementMethod
                if (method == null) {
                    method = ClickMovementMethod()
                    this@LanveBexDialogPresenter.movementMethod = method
                }
                movementMethod = method
                showView(this)
            }
        }
    }

    /**
     * Turns the marketing module's top-banner materials into banners. Material type 1 uses its
     * file URL as the cover and has a blank video URI; other types keep the cover URL and use the
     * file URL as the video. It also shows and loads the title icon as a side effect.
     */
    fun parseMarketingBanners(request: GetMarketingModule): ArrayList<LanveBexBanner> {
        val banners = ArrayList<LanveBexBanner>()
        request.marketing_info?.run {
            top_banner_position?.run {
                material_list?.forEach {
                    var coverUrl = it.cover_url
                    var fileUrl = it.file_url
                    if (it.material_type == 1) {
                        coverUrl = it.file_url
                        fileUrl = ""
                    }
                    var banner = LanveBexBanner(
                        coverUri = coverUrl,
                        videoUri = fileUrl,
                        scheme = it.skip_url,
                        type = it.material_type,
                        bannerId = it.promote_material_id
                    )
                    banners.add(banner)
                }
            }
        }
        val topNavigation = request.marketing_info?.top_navigation
        // The click listener is attached whenever the icon URL is non-empty, even if it is blank.
        // The icon is made visible and loaded only for a non-blank URL.
        if (topNavigation != null && !topNavigation.title_icon_url.isNullOrEmpty()) {
            val titleIconUrl = topNavigation.title_icon_url
            if (!titleIconUrl.isNullOrBlank()) {
                fragment.titleIconView?.let {
                    it.visibility = View.VISIBLE
                    GlideImageLoader.loadImageSafely(it, titleIconUrl)
                }
            }
            fragment.titleIconView?.setOnClickListener(MembershipBenefitsClickListener(this))
        }
        return banners
    }

    /**
     * Non-vip users skip the request, and the fragment is told there is no contract. A null
     * vipInfo returns before the request is sent, and retryCount is passed to the callback.
     */
    fun checkValidContract(accountId: Long, vipInfo: VipInfoByEntranceData?, retryCount: Int) {
        SSLog.d(TAG, "checkValidContract,retryCount:$retryCount")
        if (!VipInfoHelper.isVip(vipInfo?.vip_info)) {
            SSLog.d(TAG, "checkValidContract,is not vip")
            fragment.onValidContractChecked(null)
            return
        }
        LanveBexApiHelper.getValidContract(
            accountId.toString(),
            CheckValidContractCallback(retryCount, this, accountId, vipInfo ?: return),
            vipGroupId,
            "",
            config.pointArgs.traceId
        )
    }

    /**
     * Picks a product in this order: the adapter's selection, then the preferred index of the
     * current tab's list, then the first item. With no product at all it returns null. The
     * platform is derived from that product's outer channel and first pay channel.
     */
    fun getSynoDexPlatform(): TalneNixConstants.SynoDexPlatform? {
        val data = getProductListData(fragment.currentTabType)
        val selectedProduct = productAdapter?.getSelectedItem()
            ?: data.data.getOrNull(ProductListHelper.getPreferredIndex(data))
            ?: data.data.firstOrNull()
            ?: return null

        return PayChannelUtils.platformFromChannel(
            ProductListHelper.getOuterShowChannel(selectedProduct),
            selectedProduct.first_pay_channel
        )
    }

    /**
     * Resets the pay platform, takes a snapshot of the current tab's products for reporting, fills
     * both parameter maps and calls pay. The callback below uses product, productList and
     * productListsData as captured here, not as they are when the result arrives.
     */
    fun startPay(
        product: ProductListData.ListData,
        activity: FragmentActivity,
        bindId: String,
        synoDexPlatform: TalneNixConstants.SynoDexPlatform?,
        isRetain: Boolean = false
    ) {
        RuntimeInfo.setPayPlatform("")

        val productList = getProductListData(fragment.currentTabType).data.toMutableList()
        val productListsData = getProductListsData(fragment.currentTabType)
        // transferData is a mutable map on the config and is not cleared, so keys from earlier
        // calls stay. Fixed keys are written first, and custom params are added only when their
        // key is absent, so the fixed keys win.
        config.pointArgs.transferData["material_id"] = config.pointArgs.materialId
        config.pointArgs.transferData["model_id"] = config.pointArgs.modelId
        config.pointArgs.transferData["function_id"] = config.pointArgs.functionId
        config.pointArgs.transferData["source"] = config.pointArgs.source.toString()
        config.pointArgs.transferData["touch_type"] = config.pointArgs.touch.toString()
        config.pointArgs.transferData["location"] = config.pointArgs.location.toString()
        config.pointArgs.transferData["activity"] = config.pointArgs.activity
        for (mutableEntry in config.pointArgs.customParams.entries) {
            if (!config.pointArgs.transferData.containsKey(mutableEntry.key)) {
                config.pointArgs.transferData[mutableEntry.key] = mutableEntry.value
            }
        }
        // transferData takes is_retain from the product's own flag, while customParams takes it
        // from whether the fragment showed a retain popup.
        if (product.is_retain == 1) {
            config.pointArgs.transferData["is_retain"] = "1"
        } else {
            config.pointArgs.transferData["is_retain"] = "0"
        }
        // A new map is made for each call, with room for the config's custom params plus the fixed
        // keys.
        val customParams = ConcurrentHashMap<String, String>(config.pointArgs.customParams.size + 8)
        customParams["touch_type"] = config.pointArgs.touch.toString()
        customParams["material_id"] = config.pointArgs.materialId
        customParams["model_id"] = config.pointArgs.modelId
        customParams["location"] = config.pointArgs.location.toString()
        customParams["function_id"] = config.pointArgs.functionId
        customParams["sub_period"] = product.sub_period.toString()
        customParams["product_type"] = product.product_type.toString()
        customParams["source"] = config.pointArgs.source.toString()
        customParams["product_id"] = product.product_id
        customParams["activity"] = config.pointArgs.activity
        customParams["is_retain"] = fragment.isRetainShown.toString()
        // putAll runs after the fixed keys, so config custom params override them here, the
        // opposite of transferData's precedence.
        customParams.putAll(config.pointArgs.customParams)
        SubPointReporter.putProductListParams(customParams, productList)
        TalneNix.setCashierTheme(config.themePathInt)
        val transferData = config.pointArgs.transferData
        val callback = object : ApiCallback<ProgressCheckData> {
            // Reports success, clears pendingPayTime and tells both callbacks. It then chooses how
            // to refresh vip state. Cached vip info is used only when its key matches the current
            // cache key; otherwise null goes to getVipType. With vip type 0 it only syncs vip info
            // and finishes at once. Otherwise it fetches vip info and finishes through
            // EntranceCallback.
            override fun onSuccess(data: ProgressCheckData) {
                val presenter = this@LanveBexDialogPresenter
                listener?.hideLoading()
                listener?.onPayFinish()
                SubPointReporter.reportPaySuccess(
                    config.pointArgs.customParams,
                    config.pointArgs,
                    product,
                    fragment.isRetainShown.toString(),
                    productList,
                    pendingPayTime
                )
                pendingPayTime = null
                if (listener != null) {
                    val payResultData = PayResultData(true, false)
                    payResultData.progressCheckData = data
                    listener.onPayResult(payResultData, product)
                }
                paymentCallback?.onProgressChecked(data, product)
                val succeedHandler = PaySucceedHandler(presenter, product, data)
                SSLog.d(TAG, "onLanveBexProductPaymentSuccess")
                val currentKey = VipInfoCache.currentKey()
                val cachedKey = VipInfoCache.vipCache?.key
                val cachedVipInfo =
                    if (cachedKey != null && cachedKey == currentKey) {
                        VipInfoCache.vipCache?.data
                    } else {
                        null
                    }
                if (VipInfoHelper.getVipType(cachedVipInfo?.vip_info) == 0) {
                    SSLog.d(TAG, "onLanveBexProductPaymentSuccess==>onlySyncVipInfo")
                    LanveBexApiHelper.syncVipInfo(
                        appId,
                        vipGroupId,
                        fragment.entranceBizCode,
                        config.pointArgs.traceId,
                        getSynoDexPlatform()
                    )
                    succeedHandler.handlePaySucceed()
                    return
                }
                SSLog.d(TAG, "onLanveBexProductPaymentSuccess==>getVipInfo")
                LanveBexApiHelper.getVipInfo(
                    appId,
                    vipGroupId,
                    EntranceCallback(presenter, succeedHandler),
                    fragment.entranceBizCode,
                    config.pointArgs.traceId,
                    getSynoDexPlatform()
                )
            }

            override fun onComplete() {
            }

            // After reporting and callbacks, an ordered chain of checks runs and the first match
            // returns. Ignorable errors come first, so they show nothing, and reaching the end
            // opens the retry dialog.
            override fun onFailure(error: ErrorData) {
                listener?.hideLoading()
                listener?.onPayFinish()
                SubPointReporter.reportPayFailed(
                    config.pointArgs.customParams,
                    config.pointArgs,
                    product,
                    error,
                    fragment.isRetainShown.toString(),
                    productList,
                    pendingPayTime
                )
                pendingPayTime = null
                val payResultData = PayResultData(false, false)
                payResultData.errorData = error
                listener?.onPayResult(payResultData, product)
                if (ErrorChecks.isUserCancel(error)) {
                    paymentCallback?.onPayCancelled()
                } else {
                    paymentCallback?.onPayFailed()
                }
                if (ErrorChecks.isIgnorableError(error)) {
                    return
                }
                if (ErrorChecks.isPromotionAlreadyJoined(error)) {
                    showToastRes(R.string.talnenix_vip__dialog_vip_sub_promotion_already)
                    return
                }
                if (ErrorChecks.hasErrorCode(error, "")) {
                    showToastRes(R.string.talnenix_vip__dialog_vip_sub_suspended_error)
                    return
                }
                if (ErrorChecks.isAlreadyOwned(error)) {
                    showToastRes(R.string.talnenix_vip__dialog_vip_sub_already_owned)
                    return
                }
                // On user cancel, a local retain popup is chosen when its biz type is not 2, it
                // has retain products, and it triggers either for this product id (timing "2") or
                // always (timing "0"). With no local popup, or one already shown, the popup is
                // fetched from the server, and retainDialogVisible decides which callback handles
                // it.
                if (ErrorChecks.isUserCancel(error)) {
                    if (shouldReloadOnRetain) {
                        refreshProductLists(true)
                    }
                    val retainPopup = productListsData.retain_popup.firstOrNull { popup ->
                        popup.popup_biz_type != 2 &&
                            popup.retain_product_list.isNotEmpty() &&
                            (popup.trigger_timing == "2" && popup.product_id == product.product_id ||
                                popup.trigger_timing == "0")
                    }
                    if (retainPopup == null || fragment.hasShownRetainPopup) {
                        if (config.retainDialogVisible) {
                            LanveBexApiHelper.getRetainPopup(
                                config.appId,
                                fragment.entranceBizCode,
                                product.popup_keys,
                                product.product_id,
                                config.pointArgs.traceId,
                                PopupConfigShowCallback(activity, this@LanveBexDialogPresenter)
                            )
                            return
                        }
                        LanveBexApiHelper.getRetainPopup(
                            appId,
                            fragment.entranceBizCode,
                            product.popup_keys,
                            product.product_id,
                            config.pointArgs.traceId,
                            PopupConfigRetainCallback(activity, this@LanveBexDialogPresenter)
                        )
                        return
                    }
                    // The showing flag is set before showing the local popup.
                    fragment.isRetainPopupShowing = true
                    fragment.showRetainPopup(retainPopup, product)
                    return
                }
                if (ErrorChecks.isPayLimitError(error)) {
                    fragment.showPayLimitTip(2)
                    return
                }
                if (ErrorChecks.hasErrorType(error, 50)) {
                    fragment.showPayLimitTip(1)
                    return
                }
                if (ErrorChecks.hasErrorCode(error, "") || ErrorChecks.isGooglePlayFailure(error)) {
                    showToastRes(R.string.talnenix_vip__dialog_vip_sub_google_play_common_failed)
                    return
                }
                if (ErrorChecks.isNetworkError(error)) {
                    showToastRes(R.string.talnenix_vip__vip_sub_network_error)
                    return
                }
                if (ErrorChecks.isGooglePlayRebuyFail(error)) {
                    showToastRes(R.string.talnenix_vip__dialog_vip_sub_google_play_rebuy_fail)
                    return
                }
                if (ErrorChecks.hasErrorCode(error, "")) {
                    showToastMessage(error.message)
                    return
                }
                if (ErrorChecks.hasErrorCode(error, "")) {
                    showToastMessage(error.message)
                    fragment.agreementTextView?.let { shake(it) }
                    return
                }
                if (ErrorChecks.hasErrorCode(error, "")) {
                    showToastMessage(error.message)
                    return
                }
                // A failure where the payment did not finish gets the network error toast, not the
                // retry dialog.
                if (!error.isPayFinish) {
                    showToastRes(R.string.talnenix_vip__vip_sub_network_error)
                    return
                }
                // The retry dialog needs the adapter's current selection. Without one it only logs
                // and returns.
                val selectedProduct = productAdapter?.getSelectedItem()
                val errorCode = error.error_code
                if (selectedProduct == null) {
                    SSLog.e("LanveBexDialogFragment", null, "srodopf error: selectedP is $selectedProduct")
                    return
                }
                val fragmentActivity = fragment.activity
                if (fragmentActivity != null) {
                    PaymentResultDialogs.showPaymentFailedDialog(
                        fragmentActivity,
                        fragment.config.themePathInt,
                        selectedProduct,
                        fragment.payResultCallback,
                        object : PaymentResultDialogs.PaymentDialogCallback {
                            override fun onConfirm() {
                                // The retry reuses the same product, bind id and platform, but
                                // isRetain takes its default of false.
                                startPay(product, activity, bindId, synoDexPlatform)
                            }
                        },
                        errorCode
                    )
                }
            }
        }
        // Starts payment with both maps, the configured pay-check delay and the trace id. The
        // callback above receives the outcome.
        LanveBexApiHelper.pay(
            activity,
            product,
            bindId,
            transferData,
            callback,
            appId,
            config.payCheckDelayTime,
            synoDexPlatform,
            customParams,
            isRetain,
            config.pointArgs.traceId
        )
    }

    /**
     * Runs only for bannerType 2. With non-blank tab biz codes and at least two entrance configs,
     * it requests one marketing module per visible tab with a non-blank code. Otherwise it
     * requests only the current tab, and only when the fragment's biz code is non-blank.
     */
    fun loadTopBanners() {
        if (config.bannerType != 2) return
        val targets: List<Pair<Int, String>> =
            if (config.bizCodeByTabs.isNotBlank() && (entranceConfig.data?.size ?: 0) >= 2) {
                buildEntranceTabs()
                    .map { it.tabType to it.category.entrance_biz_code }
                    .filter { it.second.isNotBlank() }
            } else {
                val bizCode = fragment.entranceBizCode
                if (bizCode.isBlank()) {
                    emptyList()
                } else {
                    listOf(fragment.currentTabType to bizCode)
                }
            }
        if (targets.isNotEmpty()) {
            for ((tabType, bizCode) in targets) {
                val appIdText = config.appId.toString()
                val groupId = config.vipGroupId
                config.bannerType
                LanveBexApiHelper.requestMarketingModuleByApp(
                    appIdText,
                    bizCode,
                    groupId,
                    config.pointArgs.traceId,
                    TabBannerReloadCallback(this, bizCode, tabType)
                )
            }
        }
    }

    /**
     * Loads vip rights for the current biz code. A cached result is applied at once, a request
     * already in flight for the code is left to deliver, and otherwise a new request is registered
     * and sent. When shouldRefreshBannerByBizCode is true, the whole session cache is invalidated
     * first.
     */
    fun reloadProductLists(
        needSelected: Boolean,
        platform: TalneNixConstants.SynoDexPlatform?,
        shouldRefreshBannerByBizCode: Boolean
    ) {
        val presenter = presenterRef
        val currentBizCode = getCurrentBizCode()
        if (shouldRefreshBannerByBizCode) {
            // Bumping the generation while clearing both maps means results tagged with an earlier
            // generation no longer match the session.
            synchronized(rightsSessionCache) {
                rightsSessionCache.generation += 1L
                rightsSessionCache.cachedRights.clear()
                rightsSessionCache.inFlightRequests.clear()
            }
        }

        // 同一 biz code 命中缓存直接用，请求中则去重，否则登记后发起请求
        val cacheAccess = synchronized(rightsSessionCache) {
            val cached = rightsSessionCache.cachedRights[currentBizCode]
            if (cached != null) {
                LanveBexTabRightsSessionCache.Access(
                    LanveBexTabRightsSessionCache.AccessType.CACHE_HIT,
                    cached,
                    rightsSessionCache.generation
                )
            } else {
                val inFlightGeneration = rightsSessionCache.inFlightRequests[currentBizCode]
                if (inFlightGeneration != null) {
                    LanveBexTabRightsSessionCache.Access(
                        LanveBexTabRightsSessionCache.AccessType.IN_FLIGHT_DEDUP,
                        null,
                        inFlightGeneration
                    )
                } else {
                    rightsSessionCache.inFlightRequests[currentBizCode] = rightsSessionCache.generation
                    LanveBexTabRightsSessionCache.Access(
                        LanveBexTabRightsSessionCache.AccessType.REQUEST,
                        null,
                        rightsSessionCache.generation
                    )
                }
            }
        }
        when (cacheAccess.type) {
            LanveBexTabRightsSessionCache.AccessType.CACHE_HIT -> {
                val cached = cacheAccess.data
                if (cached != null) {
                    if (needSelected) {
                        // Tab list refresh is scheduled after 100 ms only when a selection is
                        // needed.
                        fragment.refreshTabListAfter(100L)
                    }
                    fragment.onEntranceConfigSucceed(cached)
                    productAdapter?.getSelectedItem()?.let {
                        fragment.onVipInfoMeiDouBalanceSucceed(fragment.getMeiDouBalanceInfo(it))
                    }
                }
            }

            // Another call already registered this biz code, and its pending request will deliver
            // the result.
            LanveBexTabRightsSessionCache.AccessType.IN_FLIGHT_DEDUP -> Unit

            LanveBexTabRightsSessionCache.AccessType.REQUEST -> {
                val sessionGeneration = cacheAccess.generation
                // The fragment is handed null before the network request is sent.
                fragment.onEntranceConfigSucceed(null)
                // A new id makes every earlier request stale for isCurrentRequest, which
                // getVipInfo receives as a predicate. The result handler and the clear task get
                // the biz code and session generation.
                val request = synchronized(rightsRequestGate) {
                    rightsRequestGate.requestId += 1L
                    RequestState.Request(rightsRequestGate.requestId, currentBizCode)
                }
                LanveBexApiHelper.getVipInfo(
                    appId,
                    vipGroupId,
                    VipInfoCallback(presenter, needSelected, this, request),
                    currentBizCode,
                    config.pointArgs.traceId,
                    platform ?: getSynoDexPlatform(),
                    true,
                    { isCurrentRequest(request) },
                    VipInfoResultHandler(this, currentBizCode, sessionGeneration, request, presenter, needSelected),
                    ClearBizCodeTask(this, currentBizCode, sessionGeneration)
                )
            }
        }
    }

    /**
     * The first preferred up-level decides on its own through its show_flag. Without one, the line
     * appears when the check box is mandatory or shown.
     */
    fun hasCheckBox(product: ProductListData.ListData): Boolean {
        product.up_levels?.let {
            it.forEach { item ->
                if (item.preferred == 1) {
                    return item.check_box.show_flag
                }
            }
        }
        return ProductListHelper.isMustCheck(product) || ProductListHelper.isCheckBoxShown(product)
    }

    /**
     * Reloads products while keeping the selection by product id, then reloads rights and calls
     * onComplete. The all-tabs path needs reloadAllTabs, non-blank tab biz codes and at least two
     * visible tabs. If none of those tabs has a biz code, it falls back to the single-tab path.
     */
    fun refreshProductLists(
        needSelected: Boolean,
        onComplete: (() -> Unit)? = null,
        reloadAllTabs: Boolean = false
    ) {
        val selectedProductId = productAdapter?.getSelectedItem()?.product_id ?: ""
        var categoryType = 0
        if (reloadAllTabs && config.bizCodeByTabs.isNotBlank() && buildEntranceTabs().size >= 2) {
            val targets = buildEntranceTabs()
                .map { TabRefreshTarget(it.tabType, it.category.entrance_biz_code, it.category.category_type) }
                .filter { it.bizCode.isNotBlank() }
            if (targets.isEmpty()) {
                refreshProductLists(needSelected, onComplete, false)
                return
            }
            // Tabs are fetched one after another on IO, and failed tabs are dropped. On the main
            // thread the successful lists are cached and the current tab is redrawn with its
            // earlier selection, or -1 when it is gone. Rights reload with invalidation, because
            // the biz codes may have changed.
            subscriptionWorkScope.launch(Dispatchers.IO) {
                val results = targets.map { target ->
                    TabRefreshResult(
                        target.tabType,
                        target.bizCode,
                        runCatching { fetchRefreshedProductList(target.bizCode, target.categoryType, true) }
                    )
                }
                withContext(Dispatchers.Main) {
                    results.forEach { result ->
                        result.result.getOrNull()?.let { cacheProductLists(result.tabType, it) }
                    }
                    val productList = getProductListData(fragment.currentTabType)
                    productAdapter?.updateProductList(productList, findProductIndex(selectedProductId, productList.data) ?: -1)
                    productAdapter?.notifyDataSetChanged()
                    reloadProductLists(needSelected, null, true)
                    onComplete?.invoke()
                }
            }
            return
        }
        // The fragment's biz code is overwritten with the resolved code before the fetch, so the
        // request and later callbacks use it.
        val bizCode = getCurrentBizCode()
        fragment.entranceBizCode = bizCode
        val tabType = fragment.currentTabType
        // Category type comes from the visible tab, then the raw config for the tab index, and
        // stays 0 otherwise. Type 0 uses the grouped product endpoint.
        val currentTab = buildEntranceTabs().firstOrNull { it.tabType == tabType }
        if (currentTab != null) {
            categoryType = currentTab.category.category_type
        } else {
            entranceConfig.data?.getOrNull(tabType - 1)?.let {
                categoryType = it.category_type
            }
        }
        // Non-currency categories use the entrance products group endpoint. Its callback restores
        // the selection, reloads rights without invalidation and then calls onComplete.
        if (categoryType != 2 && categoryType != 3) {
            LanveBexApiHelper.getEntranceProductsGroup(
                appId,
                fragment.entranceBizCode,
                vipGroupId,
                RuntimeInfo.isGoogleSubChannel(),
                config.pointArgs.traceId,
                // As the other branches: the entrance's vip info and rights follow the products.
                RefreshProductListCallback(needSelected, this, selectedProductId) { reloadProductLists(needSelected, null, false); onComplete?.invoke() },
                config.userLayerCode,
                config.closeUserLayer
            )
            return
        }
        // The tab and biz code are captured before the coroutine starts. The adapter is updated
        // only if the user is still on that tab, but the list is cached and rights are reloaded
        // either way.
        val currentTabType = fragment.currentTabType
        val currentBizCode = fragment.entranceBizCode
        subscriptionWorkScope.launch(Dispatchers.IO) {
            val result = runCatching { fetchRefreshedProductList(currentBizCode, categoryType, true) }
            withContext(Dispatchers.Main) {
                result.getOrNull()?.let { cacheProductLists(currentTabType, it) }
                if (fragment.currentTabType == currentTabType) {
                    val productList = getProductListData(currentTabType)
                    productAdapter?.updateProductList(productList, findProductIndex(selectedProductId, productList.data) ?: -1)
                    productAdapter?.notifyDataSetChanged()
                }
                reloadProductLists(needSelected, null, false)
                onComplete?.invoke()
            }
        }
    }

    companion object {
        private const val TAG = "LanveBexDialogPresenter"

        @JvmStatic
        fun getModalRadius(view: View): Int {
            val typeArray = view.context.obtainStyledAttributes(
                TypedValue().resourceId,
                intArrayOf(R.attr.talnenix_radius_radiusModalMain_radis_tl)
            )
            val radius = typeArray.getDimensionPixelSize(0, -1)
            typeArray.recycle()
            return radius
        }

        @JvmStatic
        fun createLinkColorSpan(context: ContextThemeWrapper, isMeidouLink: Boolean): ForegroundColorSpan {
            val attr = if (isMeidouLink) R.attr.talnenix_color_contentMeidouLink else R.attr.talnenix_color_contentLink
            val value = TypedValue()
            context.theme.resolveAttribute(attr, value, true)
            return ForegroundColorSpan(value.data)
        }

        @JvmStatic
        fun findProductIndex(
            targetProductId: String,
            list: List<ProductListData.ListData>
        ): Int? {
            if (targetProductId.isBlank()) return null
            return list.indexOfFirst { ProductListHelper.getProductId(it) == targetProductId }
                .takeIf { it >= 0 }
        }
    }
}
