/*
 * Connects the shared payment SDK interfaces to this module's own requests and pay flow. Product,
 * group and rights queries build a request object on the default channel and send it as a GET with
 * the callback. The two pay entry points and the two progress-check entry points each fill a
 * PayFlowContext and run it through a FlowChain of handlers. Unified payment goes through its own
 * pair of handlers instead. The product queries and setCachedAppID update cachedAppId, and the
 * shorter overloads read it. initPlatform writes the environment, base URL, timeouts and debug
 * flag into shared configuration objects.
 */
package com.renvozo.mtsubown

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.CommonData
import com.renvozo.library.talnenix.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.talnenix.bean.EntranceProductReqData
import com.renvozo.library.talnenix.bean.GetTransactionIdReqData
import com.renvozo.library.talnenix.bean.PayInfoData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.RightsListData
import com.renvozo.library.talnenix.bean.RightsListReqData
import com.renvozo.library.talnenix.bean.TransactionCreateReqData
import com.renvozo.library.talnenix.bean.TransactionInfoData
import com.renvozo.library.talnenix.bean.UnifiedPayReqData
import com.renvozo.library.talnenix.bean.UnifiedPayResultData
import com.renvozo.library.talnenix.core.TalneNixPlatform
import com.renvozo.library.talnenix.core.TalneNixUnifiedPayPlatform
import com.renvozo.library.talnenix.core.api.EntranceByBizCodeRequest
import com.renvozo.library.talnenix.core.api.EntranceProductsGroupRequest
import com.renvozo.library.talnenix.core.api.ProEntranceRequest
import com.renvozo.library.talnenix.core.api.RightsListRequest
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.flow.FlowChain
import com.renvozo.mtsubown.flow.PayFlowContext
import com.renvozo.mtsubown.flow.PayFlowListener
import com.renvozo.mtsubown.flow.PayHandler
import com.renvozo.mtsubown.flow.ProgressCheckHandler
import com.renvozo.mtsubown.flow.TransferDataHandler
import com.renvozo.mtsubown.flow.UnifiedPayHandler
import com.renvozo.mtsubown.flow.UnifiedPayResultHandler

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import network.ApiClient
import debug.DebugConfig
import config.PayDefaults
import config.ApiConfig
import com.renvozo.pay.PayLauncher
import statistics.PayStatistics

class MTOwnSubLogic : TalneNixPlatform, TalneNixUnifiedPayPlatform {
    /**
     * Volatile, so a value written on one thread is seen on others. It stays -1 until
     * setCachedAppID or one of the three entrance queries sets it, and the short overloads of pay
     * and payAndCheckProgress read it.
     */
    @Volatile
    @JvmField
    var cachedAppId: Long = -1L

    /**
     * 自定义loading
     * */
    @JvmField
    var customLoadingCallback: TalneNix.PayDialogCallback? = null

    /**
     * Only stored here. startPayFlow copies it into each new PayFlowContext, so a flow that has
     * already started keeps the callback it was given.
     */
    override fun setCustomLoadingCallback(payDialogCallback: TalneNix.PayDialogCallback) {
        customLoadingCallback = payDialogCallback
    }

    override fun setCachedAppID(appId: Long) {
        cachedAppId = appId
    }

    /**
     * Does nothing if no application context is available or no loading callback has been set.
     */
    override fun closePayDialog() {
        // The pay loading dialog is the custom one set through setCustomLoadingCallback.
        RuntimeInfo.getApplicationContext()?.let { customLoadingCallback?.dismissPayDialog(it) }
    }

    override fun getEntranceProductList(
        request: EntranceProductReqData, callback: TalneNix.RequestCallback<ProductListData>
    ) {
        // Each of the three entrance queries overwrites the id, so the last query made decides
        // which app id the short pay overloads pass on.
        cachedAppId = request.app_id
        // The class argument tells subRequestGet what type to hand back, so the callback receives
        // a ProductListData.
        ProEntranceRequest(request, TalneNixAppOptions.Channel.DEFAULT)
            .subRequestGet(callback, ProductListData::class.java)
    }

    override fun getEntranceProductsGroup(
        request: EntranceProductByBizCodeReqData,
        callback: TalneNix.RequestCallback<ProductListsData>
    ) {
        cachedAppId = request.app_id
        // Same pattern, but the callback receives the grouped ProductListsData.
        EntranceProductsGroupRequest(request, TalneNixAppOptions.Channel.DEFAULT)
            .subRequestGet(callback, ProductListsData::class.java)
    }

    override fun getEntranceProductListByBizCode(
        request: EntranceProductByBizCodeReqData,
        callback: TalneNix.RequestCallback<ProductListData>
    ) {
        cachedAppId = request.app_id
        EntranceByBizCodeRequest(request, TalneNixAppOptions.Channel.DEFAULT)
            .subRequestGet(callback, ProductListData::class.java)
    }

    override fun pay(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        callback: TalneNix.RequestCallback<PayInfoData>,
        staticsParams: Map<String, String>
    ) {
        // Passes cachedAppId and a null platform, so it behaves like the full overload called with
        // those values.
        pay(activity, cachedAppId, request, callback, null, staticsParams)
    }

    override fun pay(
        activity: FragmentActivity,
        appId: Long,
        request: TransactionCreateReqData,
        callback: TalneNix.RequestCallback<PayInfoData>,
        platform: TalneNixConstants.SynoDexPlatform?,
        staticsParams: Map<String, String>
    ) {
        // The activity is held through a WeakReference, so a flow that is still running does not
        // keep a closed activity in memory.
        val payFlowContext = PayFlowContext(
            WeakReference(activity),
            request,
            platform,
            staticsParams
        )
        payFlowContext.payInfoCallback = callback
        // With isProgressCheck false, startPayFlow leaves out ProgressCheckHandler, and the result
        // goes to payInfoCallback.
        payFlowContext.isProgressCheck = false
        startPayFlow(payFlowContext)
    }

    override fun payAndCheckProgress(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        timeoutMillis: Int,
        callback: TalneNix.RequestCallback<ProgressCheckData>,
        staticsParams: Map<String, String>
    ) {
        // Like the short pay overload, this fills in cachedAppId and a null platform.
        payAndCheckProgress(
            activity,
            cachedAppId,
            request,
            timeoutMillis,
            callback,
            null,
            staticsParams
        )
    }

    override fun payAndCheckProgress(
        activity: FragmentActivity,
        appId: Long,
        request: TransactionCreateReqData,
        timeoutMillis: Int,
        callback: TalneNix.RequestCallback<ProgressCheckData>,
        platform: TalneNixConstants.SynoDexPlatform?,
        staticsParams: Map<String, String>
    ) {
        val payFlowContext = PayFlowContext(
            WeakReference(activity),
            request,
            platform,
            staticsParams
        )
        // Only this path sets startTime and timeoutMillis. The plain pay path sets neither field
        // and uses payInfoCallback instead of progressCallback.
        payFlowContext.startTime = System.currentTimeMillis()
        payFlowContext.progressCallback = callback
        payFlowContext.isProgressCheck = true
        payFlowContext.timeoutMillis = timeoutMillis
        startPayFlow(payFlowContext)
    }

    override fun deviceChange(
        reqData: GetTransactionIdReqData,
        callback: TalneNix.RequestCallback<CommonData>
    ) {

    }

    override fun getGooglePlayCountryCode(
        iabProductId: String,
        dataFresh: Boolean,
        callback: TalneNix.GoogleAccountCountryCallback
    ) {

    }

    override fun getGoogleSkuList(
        skuType: String, callback: TalneNix.GoogleSkuListCallback
    ) {

    }

    override fun setCashierTheme(theme: Int) {
        // Stored on the shared PayDefaults instance rather than per call, so it applies to every
        // pay flow started afterwards.
        PayDefaults.instance.cashierTheme = theme
    }

    override fun getGoogleHistorySkuList(
        skuType: String, callback: TalneNix.GoogleHistorySkuListCallback
    ) {

    }

    override fun getIabTokenValid(
        tradeType: String, uid: String, callBack: TalneNix.DeviceChangeCheckCallback, context: Context
    ) {

    }

    override fun getRightsList(
        request: RightsListReqData, callback: TalneNix.RequestCallback<RightsListData>
    ) {
        // Unlike the entrance queries, this one leaves cachedAppId unchanged.
        RightsListRequest(request, TalneNixAppOptions.Channel.DEFAULT).subRequestGet(
            callback, RightsListData::class.java
        )
    }

    override fun getTransactionInfo(): TransactionInfoData? {
        return TransactionInfoData("", "")
    }

    override fun gidRightCheck(
        gid: Long, traceId: String, callback: TalneNix.RequestCallback<String>
    ) {

    }

    override fun initPlatform(context: Context, apiEnvironment: TalneNixAppOptions.ApiEnvironment) {
        // 0 = online, 1 = pre, 2 = beta, 4 = dev
        val environment = when (apiEnvironment) {
            TalneNixAppOptions.ApiEnvironment.BETA -> 2
            TalneNixAppOptions.ApiEnvironment.PRE -> 1
            TalneNixAppOptions.ApiEnvironment.DEV -> 4
            TalneNixAppOptions.ApiEnvironment.ONLINE -> 0
        }
        // Any environment except online turns debug on. ONLINE gives 0 and false; DEV gives 4 and
        // true.
        var isDebug = environment != 0
        val applicationContext: Context? = context.applicationContext
        var appContext: Context? = null
        val timeUnit = TimeUnit.MILLISECONDS
        if (applicationContext != null) {
            appContext = applicationContext.applicationContext
        } else {
            DebugConfig.log("unknown enter context: $applicationContext")
        }
        if (environment == 1) {
            isDebug = true
        }
        // Stays null when the passed context has no application context; that case is logged
        // above.
        PayLauncher.appContext = appContext
        // HTTP timeouts can only be set before the client is created
        if (ApiClient.instance != null) {
            DebugConfig.log("already init http, can't set")
        } else {
            // The time unit is milliseconds, so each of the three timeouts is ten seconds.
            ApiClient.connectTimeout = 10000L
            ApiClient.readTimeout = 10000L
            ApiClient.writeTimeout = 10000L
            ApiClient.timeUnit = timeUnit
        }
        // Each of the four codes produced above has its own branch here, so every environment sets
        // a base URL.
        when (environment) {
            0 -> ApiConfig.baseUrl = "https://api.wallet.example/"
            1 -> ApiConfig.baseUrl = "http://pre2-api.wallet.example/"
            2 -> ApiConfig.baseUrl = "https://beta-api.wallet.example/"
            4 -> ApiConfig.baseUrl = "http://pre1-api.wallet.example"
        }
        DebugConfig.setDebug(isDebug)
        // Make sure the shared pay defaults are created.
        PayDefaults.instance
        // Statistics receive the same numeric environment code, not the enum value.
        PayStatistics.environment = environment
    }

    override fun isBillingClientReady(): Boolean {
        return false
    }

    override fun openPlayStoreSubscriptions(context: Context, skuId: String): Boolean {
        return false
    }

    override fun revoke(orderId: String, callback: TalneNix.RequestCallback<CommonData>) {

    }

    override fun payUnified(
        activity: FragmentActivity,
        request: UnifiedPayReqData,
        callback: TalneNix.RequestCallback<UnifiedPayResultData>?
    ) {
        // The result handler takes the activity weakly, the request and the nullable callback.
        // UnifiedPayHandler wraps it and starts the payment.
        UnifiedPayHandler(UnifiedPayResultHandler(WeakReference(activity), request, callback)).startPay()
    }

    /**
     * Builds the chain in a fixed order: TransferDataHandler, then PayHandler, then
     * ProgressCheckHandler only when isProgressCheck is set. So pay runs two steps and
     * payAndCheckProgress runs three.
     */
    fun startPayFlow(payFlowContext: PayFlowContext) {
        // Assigned first because showLoading below needs the loading callback already in the
        // context.
        payFlowContext.payDialogCallback = customLoadingCallback
        val flowChain = FlowChain<PayFlowContext>()
        flowChain.addFlow(TransferDataHandler())
        flowChain.addFlow(PayHandler())

        if (payFlowContext.isProgressCheck) {
            flowChain.addFlow(ProgressCheckHandler())
        }
        // The listener lives on the shared PayDefaults instance, so starting a new flow replaces
        // the listener that pointed at the previous flow's context.
        PayDefaults.instance.flowListener = PayFlowListener(payFlowContext)
        payFlowContext.showLoading()
        // The chain is stored on the context before process starts, so the handlers can reach it
        // through the context they receive.
        payFlowContext.flowChain = flowChain
        flowChain.process(payFlowContext)
    }
}
