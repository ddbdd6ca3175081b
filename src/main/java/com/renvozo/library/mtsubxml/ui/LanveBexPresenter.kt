/*
 * Drives the membership purchase dialog: it loads product lists into the adapter, requests member
 * info and the virtual-currency balance, checks valid contracts, and hands each result back to the
 * owning fragment. appId, vipGroupId and entranceBizCode are copied from config at construction,
 * while traceId is read from config on every request. productAdapter may be null and is read at
 * call time, so adapter work is skipped while it is unset. refreshVirtualCurrency leads into
 * checkValidContract once member info arrives. Both the failure and the completion paths of a
 * reload close the loading dialog in the same way.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.CategoriesData
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetValidContractData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListData.ListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceData
import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceReqData
import com.renvozo.library.talnenix.core.config.TalneNixConstants.SynoDexPlatform
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter
import app.pricing.SubProductFilter
import app.pricing.ToastDialogManager
import talnenix.util.ProductListHelper
import talnenix.util.VipInfoHelper

/**
 * @Function: LanveBexPresenter.kt
 * @Description: 会员支付弹窗 Fragment 的展示层，负责产品列表的重新加载、
 *               会员信息与虚拟货币余额查询以及有效合约校验。
 *
 * @param fragmentActivity     宿主 Activity，用于 Toast 和查找加载弹窗。
 * @param fragment    所属 LanveBexMdDialogFragment，用于更新 UI 元素。
 * @param config      弹窗配置对象，包含 appId、entranceBizCode、vipGroupId 等。
 * @param callbackHolder  支付窗口回调，可为空。
 * @param h5Bridge       H5 脚本回调，可为空。
 */
class LanveBexPresenter(
    fragmentActivity: FragmentActivity,
    val fragment: LanveBexMdDialogFragment,
    val config: TalneNixWindowConfigForServe,
    val callbackHolder: TalneNixXmlLauncher.PayWindowCallback?,
    val h5Bridge: TalneNixApiConfig?,
) {

    /** 应用 ID，来源于 config，不可变。 */
    val appId: Long = config.appId
    /** 付费头背景图，不可变。 */
    val headBackgroundImage: String? = config.headBackgroundImageForPayWindows
    /** VIP 用户组 ID，不可变。 */
    val vipGroupId: String = config.vipGroupId
    /** 弹窗业务编码，不可变。 */
    val entranceBizCode: String = config.entranceBizCode
    /** 宿主 Activity，用于 Toast 和 Fragment 操作。 */
    val activity: FragmentActivity = fragmentActivity

    companion object {
        /**
         * 从产品列表中查找默认选中的商品。
         *
         * 查找策略：
         * 1. 优先取 select == 1 的商品列表。
         * 2. 若无，退化到取第一个商品列表。
         * 3. 在目标列表内，优先取 [ListData.preferred] == 1 的商品。
         * 4. 若无，取列表第一个商品。
         * 5. 若没有可用列表，返回 null。
         *
         * @param data 服务端返回的产品列表数据。
         * @return 默认选中的商品数据，若无可用商品则为 null。
         */
        fun findDefaultProduct(data: ProductListsData?): ListData? {
            // Picks the first list flagged select == 1. If no list is flagged, or the flagged list
            // has null products, it falls back to the first list's products, and it returns null
            // when there is no list at all.
            val selectList = data!!.product_list?.firstOrNull { it.select == 1 }
            val targetList = selectList?.products
                ?: data.product_list?.firstOrNull()?.products
                ?: return null
            // For example, lists [A(select 0), B(select 1)] with B = [p1(preferred 0),
            // p2(preferred 1)] give p2. With no preferred product in B the result is p1, and an
            // empty product list gives null.
            return targetList.firstOrNull { it.preferred == 1 }
                ?: targetList.firstOrNull()
        }
    }

    var hasLoaded: Boolean = false
    /** 产品列表适配器，管理 RecyclerView 的数据源。 */
    var productAdapter: LanveBexProductAdapter? = null
    /** 备用产品列表数据，在 [productLists] 无默认商品时使用。 */
    var defaultProductLists: ProductListsData? = ProductListsData()
    /** 当前产品列表数据，由 [reloadProductList] 更新。 */
    var productLists: ProductListsData? = ProductListsData()
    var products: List<ListData> = emptyList()
    var categories: CategoriesData? = CategoriesData()
    var isFirstLoad: Boolean = true
    val pendingSteps: ArrayList<Any> = ArrayList<Any>()
    var retryIndex: Int = 0
    var refreshPending: Boolean = false
    val selectedRequests: ArrayList<Any> = ArrayList<Any>()
    /** 产品列表交互监听器。 */
    val adapterListener: PayDialogListener = PayDialogListener(this)

    /**
     * 校验有效合约。
     *
     * 校验流程：
     * 1. 检查 VipInfoByEntranceData 中的会员信息，非会员时以 null 通知 fragment。
     * 2. 若是会员，请求有效合约并将结果通知 fragment。
     * 3. 请求失败时，retryCount 大于 1 则减一重试，否则以 null 通知 fragment。
     */
    fun checkValidContract(userId: Long, data: VipInfoByEntranceData?, retryCount: Int) {
        SSLog.d("LanveBexDialogPresenter", "checkValidContract,retryCount:$retryCount")
        // Non-members stop here: the fragment receives null and no contract request is sent.
        if (!VipInfoHelper.isVip(data?.vip_info)) {
            SSLog.d("LanveBexDialogPresenter", "checkValidContract,is not vip")
            fragment.onValidContractChanged2(null)
            return
        }
        val callback = object : ApiCallback<GetValidContractData> {
            override fun onSuccess(request: GetValidContractData) {
                fragment.onValidContractChanged2(request)
            }

            override fun onFailure(error: ErrorData) {
                // retryCount counts total attempts. With 3, the request goes out at most three
                // times (3, 2, 1) before null is reported; with 1, the first failure reports null
                // at once.
                if (retryCount > 1) {
                    SSLog.d("LanveBexDialogPresenter", "checkValidContract==>retry")
                    // Each retry reuses the same userId and member data; only the count goes down.
                    checkValidContract(userId, data, retryCount - 1)
                    return
                }
                SSLog.d("LanveBexDialogPresenter", "checkValidContract,onSubRequestFailed")
                fragment.onValidContractChanged2(null)
            }
        }
        val traceId = config.pointArgs.traceId
        // userId is sent as decimal text, and vipGroupId and traceId come from config.
        LanveBexApiHelper.getValidContract(userId.toString(), callback, vipGroupId, "", traceId)
    }

    /**
     * 获取当前选中商品的原生支付平台标识。
     *
     * 优先从产品适配器获取当前选中商品；若无选中项则取产品列表中的默认商品。
     * 由商品的外显渠道与 first_pay_channel 推导支付平台。
     *
     * @return 支付平台枚举值，若商品数据为空则返回 null。
     */
    fun getSynoDexPlatform(): SynoDexPlatform? {
        val adapter = productAdapter
        // Tries three sources in order: the adapter's selection, then the default product of
        // productLists, then the default product of defaultProductLists. The result is null only
        // when all three give nothing.
        val selectedItem = adapter?.getSelectedItem()
            ?: findDefaultProduct(productLists)
            ?: findDefaultProduct(defaultProductLists)
        if (selectedItem == null) {
            return null
        }
        val outerShowChannel = ProductListHelper.getOuterShowChannel(selectedItem)
        val firstPayChannel = selectedItem.first_pay_channel
        // Both the product's outer show channel and its first_pay_channel go into the platform
        // choice.
        return PayChannelUtils.platformFromChannel(outerShowChannel, firstPayChannel)
    }

    /**
     * 刷新会员信息与虚拟货币余额。
     *
     * 刷新流程：
     * 1. 请求会员信息；成功后若 fromSubSuccess 为 true，延迟 100ms 通知 fragment。
     * 2. 更新会员信息区域，并按选中商品更新价格文本。
     * 3. 调用 checkValidContract 校验有效合约。
     * 4. 查询虚拟货币余额并显示。
     *
     * @param fromSubSuccess   是否从支付成功流程发起。
     * @param synoDexPlatform 原生支付平台标识，为空时使用 [getSynoDexPlatform]。
     */
    fun refreshVirtualCurrency(fromSubSuccess: Boolean, synoDexPlatform: SynoDexPlatform?) {
        // The balance request below is sent without waiting for member info, so neither callback
        // depends on the other.
        LanveBexApiHelper.getVipInfo(
            this@LanveBexPresenter.appId,
            this@LanveBexPresenter.vipGroupId,
            object : ApiCallback<VipInfoByEntranceData> {
                override fun onSuccess(result: VipInfoByEntranceData) {
                    if (fromSubSuccess) {
                        val binding = fragment.binding!!
                        // The success notice is posted to run 100 ms later, so updateVipInfo and
                        // the contract check below run before onSubSucceed.
                        binding.contentLayout.postDelayed({ fragment.onSubSucceed() }, 100L)
                    }
                    fragment.updateVipInfo(result)
                    // Price texts are refreshed only when the adapter has a selection. The
                    // default-product fallback used by getSynoDexPlatform is not applied here.
                    val selectedProduct = productAdapter?.getSelectedItem()
                    if (selectedProduct != null) {
                        fragment.updatePriceTexts(selectedProduct)
                    }
                    // Passes appId as the userId argument and a retryCount of 1, so one failed
                    // contract request reports null without a retry.
                    this@LanveBexPresenter.checkValidContract(this@LanveBexPresenter.appId, result, 1)
                }
            },
            this@LanveBexPresenter.entranceBizCode,
            config.pointArgs.traceId,
            synoDexPlatform ?: getSynoDexPlatform(),
        )
        TalneNix.getVirtualCurrencyBalance(
            this@LanveBexPresenter.appId,
            object : TalneNix.RequestCallback<VirtualCurrencyBalanceData> {
                override fun onCallback(requestBody: VirtualCurrencyBalanceData) {
                    // The balance is shown as total_amount's plain toString, with no formatting.
                    fragment.binding!!.tvBalance.text = requestBody.total_amount.toString()
                }

                override fun onFailure(error: ErrorData) {
                    // 查询失败时不做处理
                }
            },
            config.pointArgs.traceId,
            VirtualCurrencyBalanceReqData(
                fragment.meidouEntityId,
                fragment.meiyeEntityId,
            ),
        )
    }

    /**
     * 重新加载产品列表数据。
     *
     * 请求流程：
     * 1. 调用 LanveBexApiHelper.getEntranceProductsGroupDefaults。
     * 2. 成功后更新 productLists，刷新适配器并调用 onReloaded。
     * 3. 失败时展示 Toast，Pre 环境展示详细错误信息，并关闭加载弹窗。
     *
     * @param onReloaded 加载成功后的回调，可为空。
     */
    fun reloadProductList(onReloaded: (() -> Unit)?) {
        LanveBexApiHelper.getEntranceProductsGroupDefaults(
            appId,
            entranceBizCode,
            vipGroupId,
            RuntimeInfo.isGoogleSubChannel(),
            config.pointArgs.traceId,
            object : ApiCallback<ProductListsData> {
                override fun onSuccess(result: ProductListsData) {
                    // Filtering runs before the result is stored, so productLists and the adapter
                    // both hold the filtered data.
                    SubProductFilter.filterProductListData(result)
                    productLists = result
                    val adapter = productAdapter
                    // Only the first list's products go to the adapter; the other lists remain in
                    // productLists for findDefaultProduct. A null adapter skips both adapter
                    // calls, but productLists is still replaced and onReloaded still runs.
                    adapter?.updateProductList(ProductListData(result.product_list[0].products))
                    productAdapter?.notifyDataSetChanged()
                    // onReloaded runs after the adapter refresh, so the caller sees the new rows.
                    onReloaded?.invoke()
                }

                override fun onFailure(error: ErrorData) {
                    // The raw message and error code are shown only in the PRE API environment;
                    // every other environment shows the generic network-error string resource.
                    if (RuntimeInfo.apiEnvironment === TalneNixAppOptions.ApiEnvironment.PRE) {
                        showErrorToast("errorMsg:" + error.message + ",errorCode:" + error.error_code)
                    } else {
                        ToastDialogManager
                            .showResToast(config.themePathInt, R.string.talnenix_vip__vip_sub_network_error, activity ?: return)
                    }
                    SSLog.d("LanveBexDialogPresenter", "reloadProductList getEntranceCategoryListByGroup fail:$error")
                    // Dismissal order: a loading dialog found by tag in the activity's fragment
                    // manager is closed and the method returns. The static currentInstance is
                    // tried only when no tagged dialog is found.
                    if (activity != null) {
                        val visibleDialog = activity.supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog")
                        if (visibleDialog != null && visibleDialog is LanveBexLoadingDialog) {
                            SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                            visibleDialog.dismissAllowingStateLoss()
                            return
                        }
                    }
                    // This fallback covers a loading dialog that is not registered under the tag.
                    val currentLoadingDialog = LanveBexLoadingDialog.currentInstance
                    if (currentLoadingDialog != null) {
                        SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                        currentLoadingDialog.dismissAllowingStateLoss()
                    } else {
                        SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
                    }
                }

                // Uses the same tag-first, currentInstance-second dismissal as onFailure.
                override fun onComplete() {
                    if (activity != null) {
                        val visibleDialog = activity.supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog")
                        if (visibleDialog != null && visibleDialog is LanveBexLoadingDialog) {
                            SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                            visibleDialog.dismissAllowingStateLoss()
                            return
                        }
                    }
                    val currentLoadingDialog = LanveBexLoadingDialog.currentInstance
                    if (currentLoadingDialog != null) {
                        SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                        currentLoadingDialog.dismissAllowingStateLoss()
                    } else {
                        SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
                    }
                }
            },
        )
    }

    /**
     * 以 Toast 展示错误信息。
     *
     * @param msg 要展示的文本。
     */
    fun showErrorToast(msg: String) {
        // The toast uses config.themePathInt, the same theme as the generic reload-failure toast.
        ToastDialogManager.showToast(this.config.themePathInt, msg, this.activity ?: return)
    }
}
