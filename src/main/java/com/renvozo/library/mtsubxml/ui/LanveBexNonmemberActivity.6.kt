package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.util.SparseArray
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.p_2
import app.subscription.ui.BaseSubActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.talnenix.qa.TalneNixQaDiagnostics
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.VipWindowCallbackHelper
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import databinding.VipSubViews
import mapping.CategoryTextSelector
import app.pricing.DefaultProductSelector
import app.pricing.ProductPriceFormatter
import app.pricing.SelectionIndexStore
import app.recycler.BaseRecyclerViewAdapter
import app.recycler.BaseViewHolderHandler
import app.recycler.RecyclerViewData
import talnenix.util.ProductListHelper
import kotlin.coroutines.suspendCoroutine

class LanveBexNonmemberActivity : BaseSubActivity(), View.OnClickListener, BaseRecyclerViewAdapter.OnItemEventListener {
    val fragmentClassMap = SparseArray<Class<out BaseViewHolderHandler<out Any?>>>()
    val itemList = ArrayList<RecyclerViewData<out Any?>>(8)

    var binding: VipSubViews? = null

    val pageHelper = SelectionIndexStore()
    var categoryConfigList = java.util.concurrent.ConcurrentHashMap<String, String>(16)
    val eventParamsMap = java.util.concurrent.ConcurrentHashMap<String, String>(16)
    var autoScroller: EdgeFadeController? = null
    var analyticsHelper: LanveBexBannerController? = null
    var retainStep: Int = 0
    var flagS = false
    companion object {
        var windowConfig: TalneNixWindowConfigForServe? = null
        var apiConfig: TalneNixApiConfig? = null

        var entranceCategoryData: EntranceCategoryConfigListByGroupData = EntranceCategoryConfigListByGroupData()
        var tabCode: String = ""
        var fallbackProductList: ProductListData = ProductListData()
        var selectedProductLists: ProductListsData = ProductListsData()
        var firstProductList: ProductListData = ProductListData()
        var secondProductList: ProductListData = ProductListData()
        var thirdProductList: ProductListData = ProductListData()
        var firstProductsData: ProductListsData = ProductListsData()
        var cachedPopupData: ProductListsData = ProductListsData()
        var productListsThird: ProductListsData = ProductListsData()
        var productListsGroups: MutableList<ProductListsData> = mutableListOf()
        var productListPages: MutableList<ProductListData> = mutableListOf()
        var bannerGroups: MutableList<MutableList<LanveBexBanner>> = mutableListOf()
        var selectedIndexes: MutableList<Int> = mutableListOf()
        var banners: List<LanveBexBanner> = ArrayList()
        var bannerListFirst: MutableList<LanveBexBanner> = mutableListOf()
        var bannerListSecond: MutableList<LanveBexBanner> = mutableListOf()
        var bannerListThird: MutableList<LanveBexBanner> = mutableListOf()

        suspend fun requestProductLists(config: TalneNixWindowConfigForServe): Any? {
            // The coroutine suspends until ProductListContinuation resumes it. The request
            // language is taken from tabCode, so tabCode must be set before this call.
            return suspendCoroutine { cont ->
                LanveBexApiHelper.getEntranceProductsGroup(
                    appId = config.appId,
                    language = tabCode,
                    vip_group_id = config.vipGroupId,
                    isGoogle = RuntimeInfo.isGoogleSubChannel(),
                    trace_id = config.pointArgs.traceId,
                    callback = ProductListContinuation(cont),
                    userLayerCode = config.userLayerCode,
                    closeUserLayer = config.closeUserLayer,
                    bizCode = DefaultProductSelector.resolveBizCode(tabCode, config.defaultProductSelections),
                    forDefaultProductId = DefaultProductSelector.resolveProductId(
                        tabCode,
                        config.defaultProductId,
                        config.defaultProductSelections
                    )
                )
            }
        }

        /**
         * Closes the loading dialog, resets apiConfig, shows an error toast where one applies and
         * logs the cause.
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
            // apiConfig is reset on every failure path, so the next request does not start from
            // its old state.
            apiConfig?.reset()
            val info = RuntimeInfo
            val googlePlayInitFailed = info.isGoogleSubChannel() && !TalneNix.billingClientIsReady()
            // The toast is skipped only when the channel is Google, the billing client is not
            // ready and billingClientReadyInterrupt is set. In every other failure the user sees a
            // toast, and the Google Play message is used only when billing failed to start.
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
         * Same loading-dialog teardown and apiConfig reset as the dual-tab failure, but it always
         * shows the network-error toast.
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

        fun openNonmemberPage(
            productLists: ProductListsData,  //商品数据
            banners: List<LanveBexBanner>,  //banner数据
            config: TalneNixWindowConfigForServe,
            activity: FragmentActivity
        ) {
            // The dialog is looked up by its tag first, and currentInstance is the fallback.
            // dismissAllowingStateLoss lets the dismiss go through even after the host has saved
            // its state.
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
            // With no product groups, no page is opened and only a second product-list statistic
            // is sent, without the trailing "0" argument.
            if (productLists.product_list.isNotEmpty()) {
                ProductPriceFormatter.applyRedEnvelopePromotion(productLists, tabCode)
                this.selectedProductLists = productLists

                // This is safe only because the isNotEmpty check above guarantees that
                // product_list[0] exists.
                fallbackProductList = ProductListData(productLists.product_list[0].products)
                this.banners = banners

                // The Intent carries no extras; the page data is handed over through the companion
                // fields set in this block.
                val intent = Intent(activity, LanveBexNonmemberActivity::class.java)
                // windowConfig must be assigned before the customParams writes below, since they
                // read it through this.windowConfig.
                windowConfig = config
                this.windowConfig?.pointArgs?.customParams?.put(
                    "product_entrance_type",
                    productLists.entrance_mode.toString()
                )
                this.windowConfig?.pointArgs?.customParams?.put(
                    "half_window_type",
                    "0"
                )
                // checkData runs only when a window callback was supplied.
                if (this.windowConfig?.vipWindowCallback != null) {
                    VipWindowCallbackHelper.checkData(fallbackProductList.data)
                }
                // QA diagnostics for the opened member homepage
                val products = this.selectedProductLists
                val shownBanners = this.banners
                val firstProduct = products.product_list.firstOrNull()?.products?.firstOrNull()
                // Null tab data is counted as zero tabs rather than failing.
                val tabs = entranceCategoryData.data ?: emptyList()
                val params = TalneNixWindowQaEvents.buildBaseParams(config, tabCode)
                params["surface"] = "member_homepage"
                params["biz_code_tabs"] = config.bizCodeByTabs
                params["page_type"] = "nonmember"
                params["visible_tab_count"] = tabs.size.toString()
                params["visible_tab_biz_codes"] = tabs.joinToString(",", transform = CategoryTextSelector(1))
                params["visible_tab_names"] = tabs.joinToString(",", transform = p_2(1))
                params["product_group_count"] = products.product_list.size.toString()
                params["product_count"] = TalneNixWindowQaEvents.countProducts(products).toString()
                params["first_product_id"] = firstProduct?.product_id ?: ""
                params["first_product_name"] = firstProduct?.product_name ?: ""
                params["banner_count"] = shownBanners.size.toString()
                params["has_banner"] = shownBanners.isNotEmpty().toString()
                params["mixed_member_tab_biz_code"] = ""
                TalneNixQaDiagnostics.emit("mtsubxml_member_homepage_opened", params)
                activity.startActivity(intent)
                // An exit animation of 0 means the calling activity gets no exit animation.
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

        fun findDefaultProductIndex(
            config: TalneNixWindowConfigForServe,
            tabCode: String,
            list: ProductListData
        ): Int {
            // If the selector finds no configured default for this tab (it returns null), the
            // preferred index from ProductListHelper is used.
            return DefaultProductSelector.findDefaultIndex(
                config.defaultProductSelections,
                tabCode,
                config.defaultProductId,
                list
            ) ?: ProductListHelper.getPreferredIndex(list)
        }

        fun findProductIndexInLists(
            config: TalneNixWindowConfigForServe,
            groups: List<ProductListsData>
        ): Int {
            val targetProductId = config.defaultProductId.trim()
            // A blank or whitespace-only default product id means there is nothing to look for, so
            // -1 is returned.
            if (targetProductId.isBlank()) {
                return -1
            }
            // Only the first min(groups.size, 3) slots are checked, so assignProductSlots must
            // have run first. The result is the index of the first slot that holds the product id;
            // for example, two groups with the id in secondProductList gives 1.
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
         * Each slot takes the entry at index 0..2 of its source list. A missing entry becomes an
         * empty object, so readers never get null or go out of range, and entries past the third
         * are ignored.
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

        suspend fun requestEntranceConfig(
            config: TalneNixWindowConfigForServe,
            language: String
        ): Any? {
            // The coroutine suspends until ContinuationResultCallback resumes it.
            return suspendCoroutine { cont ->
                LanveBexApiHelper.requestMarketingModuleWithFlag(
                    bizCode = language.takeIf { !it.isBlank() } ?: config.entranceBizCode,
                    appId = config.appId,
                    vip_group_id = config.vipGroupId,
                    trace_id = config.pointArgs.traceId,
                    callback = ContinuationResultCallback(cont),
                    false
                )
            }
        }
    }
}
