package com.renvozo.library.mtsubxml.api

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.subscription.BuyerParams
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.CommonData
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupReqData
import com.renvozo.library.talnenix.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.talnenix.bean.GetMarketingModuleReqData
import com.renvozo.library.talnenix.bean.GetTransactionIdReqData
import com.renvozo.library.talnenix.bean.GetValidContractByGroupReqData
import com.renvozo.library.talnenix.bean.GetValidContractData
import com.renvozo.library.talnenix.bean.MDEntranceReqData
import com.renvozo.library.talnenix.bean.PopupConfigData
import com.renvozo.library.talnenix.bean.PopupConfigReqData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.config.TalneNixConstants.SynoDexPlatform
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.utils.EnvUtils
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Request dispatcher of the subscription screens: turns the screens' calls into TalneNix requests
 * and hands the answers back on the main thread (onStart first, then onComplete, then onSuccess
 * or onError). The suspend forms resume with the answer or throw a RuntimeException holding the
 * error message.
 */
object LanveBexApiHelper {
    private const val TAG = "LanveBexApiHelper"

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Pay progress checks still running; reset when a check answers. */
    @JvmField
    var runningTaskCount: Long = 0L

    /** Time of the last order click (ms); reset when the order's progress check answers. */
    @JvmField
    var lastOrderClickTime: Long = 0L

    /** Answer of a marketing module: the top navigation's title icon and its banners. */
    data class BannerResult(val titleIconUrl: String, val banners: List<LanveBexBanner>)

    /** Banners of one tab with the tab's title icon. */
    data class BannerTabData(val titleIconUrl: String, val banners: List<LanveBexBanner>)

    /** Result of a token step (GID right transfer, pay start): the token or the error. */
    interface ResultCallback {
        fun onSuccess(token: String)

        fun onError(error: ErrorData) {}
    }

    /** Result of a pay start: the order token or the error. */
    interface PayCallback {
        fun onSuccess(token: String)

        fun onError(error: ErrorData) {}
    }

    /** Runs [action] on the main thread: at once when already there (unless [post]), else posted. */
    @JvmStatic
    fun runOnMainThread(post: Boolean, action: Runnable) {
        if (!post && Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            mainHandler.post(action)
        }
    }

    @JvmStatic
    fun uiRun(post: Boolean, action: () -> Unit) = runOnMainThread(post, Runnable { action() })

    @JvmStatic
    fun mainThreadPost(post: Boolean, action: () -> Unit) = runOnMainThread(post, Runnable { action() })

    /** Runs the step that comes before a request (a loading state, a login check) on the main thread. */
    @JvmStatic
    fun prepareRequest(post: Boolean, action: Runnable) = runOnMainThread(post, action)

    /** Hands a TalneNix answer to [callback] on the main thread: onComplete, then the result. */
    private class MainThreadCallback<T>(
        private val name: String,
        private val callback: ApiCallback<T>?,
    ) : TalneNix.RequestCallback<T> {
        override fun onCallback(requestBody: T) {
            SSLog.d(TAG, "$name->onSubRequestSuccess")
            val cb = callback ?: return
            runOnMainThread(true) {
                cb.onComplete()
                cb.onSuccess(requestBody)
            }
        }

        override fun onFailure(error: ErrorData) {
            SSLog.d(TAG, "$name->onSubRequestFailed:$error")
            val cb = callback ?: return
            runOnMainThread(true) {
                cb.onComplete()
                cb.onError(error)
            }
        }
    }

    private fun <T> start(name: String, callback: ApiCallback<T>?): TalneNix.RequestCallback<T> {
        SSLog.d(TAG, "$name->onSubRequestStart")
        if (callback != null) runOnMainThread(true) { callback.onStart() }
        return MainThreadCallback(name, callback)
    }

    private fun vipInfoRequest(appId: Long, bizCode: String?, traceId: String) = VipInfoByEntranceReqData(
        appId.toString(),
        EnvUtils.getAccountType(),
        EnvUtils.getAccountId(),
        bizCode.orEmpty(),
        traceId
    )

    private fun productsRequest(
        appId: Long,
        bizCode: String,
        vipGroupId: String,
        isGoogle: Boolean,
        traceId: String,
        defaultTabCode: String,
        defaultProductId: String,
        userLayerCode: String = "",
        closeUserLayer: Int = -1,
    ) = EntranceProductByBizCodeReqData(appId, bizCode).apply {
        vip_group = vipGroupId
        trace_id = traceId
        default_selected_tab_code = defaultTabCode
        default_selected_product_id = defaultProductId
        user_layer_code = userLayerCode
        close_user_layer = closeUserLayer
        if (isGoogle) platform = 2
    }

    // ---- member state -------------------------------------------------------------------------

    /** VIP state of the account for an entrance. */
    @JvmStatic
    fun getVipInfoDefaults(
        appId: Long,
        vipGroupId: String,
        callback: ApiCallback<VipInfoByEntranceData>,
        bizCode: String?,
        traceId: String,
    ) {
        TalneNix.getVipInfoByEntrance(vipInfoRequest(appId, bizCode, traceId), start("getVipInfo", callback))
    }

    /** VIP state of the account for a VIP group (the member-page router's question). */
    @JvmStatic
    fun getVipInfoByGroupDefaults(
        appId: Long,
        vipGroupId: String,
        callback: ApiCallback<VipInfoByEntranceData>,
        bizCode: String?,
        traceId: String,
    ) = getVipInfoDefaults(appId, vipGroupId, callback, bizCode, traceId)

    /**
     * VIP state after a payment. [canShow] false drops the answer (only onComplete is called);
     * [onSuccess] and [onFailure] run first, on the request's thread.
     */
    @JvmStatic
    fun getVipInfo(
        appId: Long,
        vipGroupId: String,
        callback: ApiCallback<VipInfoByEntranceData>,
        bizCode: String?,
        traceId: String,
        platform: SynoDexPlatform?,
        forceRefresh: Boolean = false,
        canShow: (() -> Boolean)? = null,
        onSuccess: ((VipInfoByEntranceData) -> Unit)? = null,
        onFailure: (() -> Unit)? = null,
    ) {
        val inner = start("getVipInfo", callback)
        TalneNix.getVipInfoByEntrance(
            vipInfoRequest(appId, bizCode, traceId),
            object : TalneNix.RequestCallback<VipInfoByEntranceData> {
                override fun onCallback(requestBody: VipInfoByEntranceData) {
                    onSuccess?.invoke(requestBody)
                    if (canShow?.invoke() == false) {
                        runOnMainThread(true) { callback.onComplete() }
                        return
                    }
                    inner.onCallback(requestBody)
                }

                override fun onFailure(error: ErrorData) {
                    onFailure?.invoke()
                    if (canShow?.invoke() == false) {
                        runOnMainThread(true) { callback.onComplete() }
                        return
                    }
                    inner.onFailure(error)
                }
            }
        )
    }

    /** Refreshes the VIP state without anybody waiting for it. */
    @JvmStatic
    fun syncVipInfo(appId: Long, vipGroupId: String, bizCode: String?, traceId: String, platform: SynoDexPlatform?) {
        TalneNix.getVipInfoByEntrance(
            vipInfoRequest(appId, bizCode, traceId),
            MainThreadCallback<VipInfoByEntranceData>("syncVipInfo", null)
        )
    }

    /** Contracts (auto-renewals) of the account in a VIP group. */
    @JvmStatic
    fun getValidContract(
        accountId: String?,
        callback: ApiCallback<GetValidContractData>?,
        vipGroupId: String,
        googleId: String,
        traceId: String,
    ) {
        val request = GetValidContractByGroupReqData(
            RuntimeInfo.getDefaultAppId().toLongOrNull() ?: -1L,
            vipGroupId,
            EnvUtils.getAccountType().toIntOrNull() ?: 1,
            accountId ?: EnvUtils.getAccountId()
        ).apply {
            google_id = googleId
            trace_id = traceId
        }
        TalneNix.getValidContractByGroupRequest(request, start("getUserContract", callback))
    }

    // ---- products -----------------------------------------------------------------------------

    /** Tab configuration of an entrance group. */
    @JvmStatic
    suspend fun getEntranceCategoryConfig(
        request: EntranceCategoryConfigListByGroupReqData
    ): EntranceCategoryConfigListByGroupData = suspendCoroutine { cont ->
        TalneNix.entranceCategoryConfigListGyGroupRequest(request, EntranceCategoryCallback(cont))
    }

    /** Products of an entrance (member products), grouped by tab. */
    @JvmStatic
    suspend fun fetchEntranceProducts(
        appId: Long,
        bizCode: String,
        vipGroupId: String,
        isGoogle: Boolean,
        traceId: String,
        defaultTabCode: String,
        defaultProductId: String,
    ): ProductListsData = suspendCoroutine { cont ->
        TalneNix.getEntranceProductsGroup(
            productsRequest(appId, bizCode, vipGroupId, isGoogle, traceId, defaultTabCode, defaultProductId),
            object : TalneNix.RequestCallback<ProductListsData> {
                override fun onCallback(requestBody: ProductListsData) = cont.resume(requestBody)

                override fun onFailure(error: ErrorData) = cont.resumeWithException(RuntimeException(error.message))
            }
        )
    }

    /** Same request as [fetchEntranceProducts], for the pay window's tabs. */
    @JvmStatic
    suspend fun fetchProductList(
        appId: Long,
        bizCode: String,
        vipGroupId: String,
        isGoogle: Boolean,
        traceId: String,
        defaultTabCode: String,
        defaultProductId: String,
    ): ProductListsData = fetchEntranceProducts(appId, bizCode, vipGroupId, isGoogle, traceId, defaultTabCode, defaultProductId)

    /** Virtual-currency (MeiDou) products of an entrance, as one list. */
    @JvmStatic
    suspend fun getMeiDouEntranceProducts(appId: Long, bizCode: String, traceId: String): ProductListsData =
        suspendCoroutine { cont ->
            TalneNix.getMeiDouEntranceProducts(MDEntranceReqData(appId, bizCode, false, traceId), ProductListCallback(cont))
        }

    @JvmStatic
    suspend fun fetchCurrencyProductList(appId: Long, bizCode: String, traceId: String): ProductListsData =
        getMeiDouEntranceProducts(appId, bizCode, traceId)

    /** Products of an entrance for [callback]. */
    @JvmStatic
    fun getEntranceProductsGroup(
        appId: Long,
        bizCode: String,
        vipGroupId: String,
        isGoogle: Boolean,
        traceId: String,
        callback: ApiCallback<ProductListsData>,
        userLayerCode: String = "",
        closeUserLayer: Int = -1,
        defaultTabCode: String = "",
        defaultProductId: String = "",
    ) {
        TalneNix.getEntranceProductsGroup(
            productsRequest(
                appId, bizCode, vipGroupId, isGoogle, traceId, defaultTabCode, defaultProductId,
                userLayerCode, closeUserLayer
            ),
            start("getEntranceProductsGroup", callback)
        )
    }

    @JvmStatic
    fun getEntranceProductsGroupDefaults(
        appId: Long,
        bizCode: String,
        vipGroupId: String,
        isGoogle: Boolean,
        traceId: String,
        callback: ApiCallback<ProductListsData>,
    ) = getEntranceProductsGroup(appId, bizCode, vipGroupId, isGoogle, traceId, callback)

    /** Products of an entrance as a plain list (the first tab's products). */
    @JvmStatic
    fun getProductList(
        appId: Long,
        bizCode: String,
        vipGroupId: String,
        isGoogle: Boolean,
        traceId: String,
        callback: TalneNix.RequestCallback<ProductListData>,
        userLayerCode: String = "",
        closeUserLayer: Int = -1,
    ) {
        TalneNix.getEntranceProductsGroup(
            productsRequest(appId, bizCode, vipGroupId, isGoogle, traceId, "", "", userLayerCode, closeUserLayer),
            object : TalneNix.RequestCallback<ProductListsData> {
                override fun onCallback(requestBody: ProductListsData) {
                    val products = requestBody.product_list.firstOrNull()?.products.orEmpty()
                    runOnMainThread(true) { callback.onCallback(ProductListData(products)) }
                }

                override fun onFailure(error: ErrorData) {
                    runOnMainThread(true) { callback.onFailure(error) }
                }
            }
        )
    }

    // ---- marketing and pop-ups ----------------------------------------------------------------

    private fun marketingRequest(appId: String, bizCode: String, vipGroupId: String, traceId: String) =
        GetMarketingModuleReqData(bizCode, appId, vipGroupId).apply { trace_id = traceId }

    /** Top banners of an entrance with the top navigation's title icon. */
    @JvmStatic
    fun getMarketingModule(
        appId: String,
        bizCode: String,
        vipGroupId: String,
        traceId: String,
        callback: ApiCallback<BannerResult>,
    ) {
        TalneNix.getMarketingModuleDataRequest(marketingRequest(appId, bizCode, vipGroupId, traceId), TopBannerInfoCallback(callback))
    }

    /** Marketing module of an entrance as it comes. */
    @JvmStatic
    fun requestMarketingModuleByApp(
        appId: String,
        bizCode: String,
        vipGroupId: String,
        traceId: String,
        callback: ApiCallback<GetMarketingModule>,
    ) {
        TalneNix.getMarketingModuleDataRequest(marketingRequest(appId, bizCode, vipGroupId, traceId), MarketingModuleCallback(callback))
    }

    /** Top banners of an entrance; [forceAppointVipType] asks for the appointed VIP type's module. */
    @JvmStatic
    fun requestMarketingModuleWithFlag(
        bizCode: String,
        appId: Long,
        vipGroupId: String,
        traceId: String,
        callback: ApiCallback<List<LanveBexBanner>>,
        forceAppointVipType: Boolean,
    ) {
        TalneNix.getMarketingModuleDataRequest(
            marketingRequest(appId.toString(), bizCode, vipGroupId, traceId),
            TopBannerListCallback(callback),
            forceAppointVipType
        )
    }

    /** Pop-up configuration for a product (keys joined by ","). */
    @JvmStatic
    fun getPopupConfig(
        appId: Long,
        bizCode: String,
        popupKeys: String,
        productId: String,
        traceId: String,
        callback: ApiCallback<PopupConfigData>,
    ) {
        SSLog.d(TAG, "getPopupConfig->onSubRequestStart($traceId)")
        val request = PopupConfigReqData(appId.toString(), bizCode, productId, popupKeys)
        TalneNix.getPopupConfigRequest(request, PopupConfigCallback(callback))
    }

    /** Retention pop-up of a product on close: the same request as [getPopupConfig]. */
    @JvmStatic
    fun getRetainPopup(
        appId: Long,
        bizCode: String,
        popupKeys: String,
        productId: String,
        traceId: String,
        callback: ApiCallback<PopupConfigData>,
    ) = getPopupConfig(appId, bizCode, popupKeys, productId, traceId, callback)

    // ---- rights and devices -------------------------------------------------------------------

    /** Checks whether the device's (GID) rights can move to the account; answers a token. */
    @JvmStatic
    fun checkGidRight(appId: Long, traceId: String, callback: ApiCallback<String>) {
        TalneNix.gidRightCheck(appId, start("checkGIDRightTransfer", callback), traceId)
    }

    /** Moves the store purchase of [iabToken] to this device/account. */
    @JvmStatic
    fun changeDevice(appId: Long, iabToken: String, traceId: String, callback: ApiCallback<CommonData>) {
        TalneNix.deviceChange(GetTransactionIdReqData(appId, iabToken, traceId), start("changeDevice", callback))
    }

    /** Moves the rights of [purchaseToken] (a store token) to the account. */
    @JvmStatic
    fun transferRights(appId: Long, purchaseToken: String, traceId: String, callback: ApiCallback<CommonData>) =
        changeDevice(appId, purchaseToken, traceId, callback)

    /** After a GID check answered [token]: moves the rights, then tells [callback]. */
    @JvmStatic
    fun transferGidRight(
        config: TalneNixWindowConfigForServe,
        token: String,
        traceId: String,
        activity: FragmentActivity,
        callback: ResultCallback,
    ) {
        if (token.isEmpty()) {
            callback.onSuccess(token)
            return
        }
        changeDevice(config.appId, token, traceId.ifEmpty { config.pointArgs.traceId }, object : ApiCallback<CommonData> {
            override fun onSuccess(data: CommonData) = callback.onSuccess(token)

            override fun onError(error: ErrorData) = callback.onError(error)
        })
    }

    // ---- payment ------------------------------------------------------------------------------

    /**
     * Places the order of [product] and checks its progress; the answer reaches [callback] on the
     * main thread. The store or pay platform decides whether it is paid.
     */
    @JvmStatic
    fun createSubProductOrder(
        activity: FragmentActivity,
        product: ProductListData.ListData,
        bindId: String,
        transferData: ConcurrentHashMap<String, String>,
        callback: ApiCallback<ProgressCheckData>,
        appId: Long,
        payCheckDelayTime: Int,
        platform: SynoDexPlatform?,
        staticsParams: Map<String, String>,
        isSwitch: Boolean,
        traceId: String,
    ) {
        lastOrderClickTime = System.currentTimeMillis()
        runningTaskCount++
        val buyer = BuyerParams(
            EnvUtils.getAccountType().toIntOrNull() ?: 1,
            EnvUtils.getAccountId(),
            RuntimeInfo.isGoogleSubChannel()
        )
        val request = buyer.buildTransactionRequest(product, bindId, transferData["big_data"].orEmpty(), traceId, platform)
        request.app_id = appId
        val params = HashMap(staticsParams)
        if (isSwitch) params["is_switch"] = "1"
        val inner = start("createSubProductOrder", callback)
        TalneNix.payAndCheckProgress(
            activity, request, payCheckDelayTime, object : TalneNix.RequestCallback<ProgressCheckData> {
                override fun onCallback(requestBody: ProgressCheckData) {
                    runOnMainThread(true) { runningTaskCount-- }
                    inner.onCallback(requestBody)
                }

                override fun onFailure(error: ErrorData) {
                    runOnMainThread(true) { runningTaskCount-- }
                    inner.onFailure(error)
                }
            }, appId, platform, params
        )
    }

    @JvmStatic
    fun pay(
        activity: FragmentActivity,
        product: ProductListData.ListData,
        bindId: String,
        transferData: ConcurrentHashMap<String, String>,
        callback: ApiCallback<ProgressCheckData>,
        appId: Long,
        payCheckDelayTime: Int,
        platform: SynoDexPlatform?,
        staticsParams: Map<String, String>,
        isSwitch: Boolean,
        traceId: String,
    ) = createSubProductOrder(
        activity, product, bindId, transferData, callback, appId, payCheckDelayTime, platform, staticsParams, isSwitch, traceId
    )

    @JvmStatic
    fun requestPay(
        activity: FragmentActivity,
        product: ProductListData.ListData,
        bindId: String,
        transferData: ConcurrentHashMap<String, String>,
        callback: ApiCallback<ProgressCheckData>,
        appId: Long,
        payCheckDelayTime: Int,
        platform: SynoDexPlatform?,
        staticsParams: Map<String, String>,
        isSwitch: Boolean = false,
        traceId: String,
    ) = createSubProductOrder(
        activity, product, bindId, transferData, callback, appId, payCheckDelayTime, platform, staticsParams, isSwitch, traceId
    )

    /** The pay step that follows a token step: a non-empty [token] moves the rights first. */
    @JvmStatic
    fun pay(
        config: TalneNixWindowConfigForServe,
        token: String,
        traceId: String,
        activity: FragmentActivity,
        callback: PayCallback,
    ) = startPay(config, token, traceId, activity, callback)

    @JvmStatic
    fun startPay(
        config: TalneNixWindowConfigForServe,
        token: String,
        traceId: String,
        activity: FragmentActivity,
        callback: PayCallback,
    ) {
        transferGidRight(config, token, traceId, activity, object : ResultCallback {
            override fun onSuccess(token: String) = callback.onSuccess(token)

            override fun onError(error: ErrorData) = callback.onError(error)
        })
    }

    @JvmStatic
    fun handlePayResponse(
        config: TalneNixWindowConfigForServe,
        token: String,
        traceId: String,
        activity: FragmentActivity,
        callback: ResultCallback,
    ) = transferGidRight(config, token, traceId, activity, callback)
}
