/*
 * Routes every SDK operation from the public TalneNix facade to either the selected payment
 * platform or a one-shot request object sent with subRequestGet or subRequestPost. init records
 * runtime options in RuntimeInfo, configures SubRequest and starts platform setup on a work scope.
 * After that, calls either delegate to mPlatformSub or build a request and fire it. mPlatformSub
 * is shared state: on the ALL channel, setPlatformSub reassigns it from a request's platform
 * value, and the choice stays in force for later calls that do not switch. Product-listing paths
 * first ask billingClientIsNotReady and fail fast with 20014 while Google billing is unusable.
 * Unified pay failures are published per tag, so getPayResultLiveData observers see them.
 */
package com.renvozo.library.talnenix.core

import android.content.Context
import android.content.IntentFilter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.AccountBalanceData
import com.renvozo.library.talnenix.bean.BannersData
import com.renvozo.library.talnenix.bean.CategoriesData
import com.renvozo.library.talnenix.bean.CertifiedStudentData
import com.renvozo.library.talnenix.bean.CertifiedStudentReqData
import com.renvozo.library.talnenix.bean.CheckStudentData
import com.renvozo.library.talnenix.bean.CheckStudentReqData
import com.renvozo.library.talnenix.bean.CommandRequestData
import com.renvozo.library.talnenix.bean.CommonData
import com.renvozo.library.talnenix.bean.ConsumeData
import com.renvozo.library.talnenix.bean.EntranceBannerListByGroupReqData
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupReqData
import com.renvozo.library.talnenix.bean.EntranceCategoryListByGroupReqData
import com.renvozo.library.talnenix.bean.EntranceListData
import com.renvozo.library.talnenix.bean.EntrancePopUpsData
import com.renvozo.library.talnenix.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.talnenix.bean.EntranceProductByFunctionReqData
import com.renvozo.library.talnenix.bean.EntranceProductReqData
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.Event
import com.renvozo.library.talnenix.bean.FunctionPriceReqData
import com.renvozo.library.talnenix.bean.GetBannerData
import com.renvozo.library.talnenix.bean.GetBannerDataReqData
import com.renvozo.library.talnenix.bean.GetConfigAllData
import com.renvozo.library.talnenix.bean.GetEntranceProductsByFunctionData
import com.renvozo.library.talnenix.bean.GetFunctionPriceData
import com.renvozo.library.talnenix.bean.GetFunctionStrategyFreeData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.talnenix.bean.GetMarketingModuleReqData
import com.renvozo.library.talnenix.bean.GetRedeemPrefixData
import com.renvozo.library.talnenix.bean.GetTransactionIdReqData
import com.renvozo.library.talnenix.bean.GetValidContractByGroupReqData
import com.renvozo.library.talnenix.bean.GetValidContractData
import com.renvozo.library.talnenix.bean.GetValidContractReqData
import com.renvozo.library.talnenix.bean.LoginVipCheckReqData
import com.renvozo.library.talnenix.bean.LoginVipData
import com.renvozo.library.talnenix.bean.MDBalanceData
import com.renvozo.library.talnenix.bean.MDConsumeData
import com.renvozo.library.talnenix.bean.MDEntranceReqData
import com.renvozo.library.talnenix.bean.MDMaterialData
import com.renvozo.library.talnenix.bean.MDMaterialReqData
import com.renvozo.library.talnenix.bean.MDPayReqData
import com.renvozo.library.talnenix.bean.MDPayResultData
import com.renvozo.library.talnenix.bean.MDReChargeData
import com.renvozo.library.talnenix.bean.MYConsumeData
import com.renvozo.library.talnenix.bean.MYPayReqData
import com.renvozo.library.talnenix.bean.NewProductListsData
import com.renvozo.library.talnenix.bean.PayInfoData
import com.renvozo.library.talnenix.bean.PayStatus
import com.renvozo.library.talnenix.bean.PermissionCheckData
import com.renvozo.library.talnenix.bean.PermissionCheckReqData
import com.renvozo.library.talnenix.bean.PopupConfigData
import com.renvozo.library.talnenix.bean.PopupConfigReqData
import com.renvozo.library.talnenix.bean.ProductLevelUpExplainData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListReqData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.ProgressCheckReqData
import com.renvozo.library.talnenix.bean.QueryProductByIdsData
import com.renvozo.library.talnenix.bean.RenewLevelData
import com.renvozo.library.talnenix.bean.RenewLevelReqData
import com.renvozo.library.talnenix.bean.RepeatPurchasePopupReqData
import com.renvozo.library.talnenix.bean.RetentionJudgeData
import com.renvozo.library.talnenix.bean.RetentionJudgeReqData
import com.renvozo.library.talnenix.bean.RightsInfoReqData
import com.renvozo.library.talnenix.bean.RightsListData
import com.renvozo.library.talnenix.bean.RightsListReqData
import com.renvozo.library.talnenix.bean.TransactionCreateReqData
import com.renvozo.library.talnenix.bean.TransactionInfoData
import com.renvozo.library.talnenix.bean.UnifiedPayReqData
import com.renvozo.library.talnenix.bean.UnifiedPayResultData
import com.renvozo.library.talnenix.bean.UseRedeemCodeData
import com.renvozo.library.talnenix.bean.UseRedeemCodeReqData
import com.renvozo.library.talnenix.bean.UserContractData
import com.renvozo.library.talnenix.bean.UserContractReqData
import com.renvozo.library.talnenix.bean.UserRightsInfoData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceReqData
import com.renvozo.library.talnenix.bean.VipInfoByGroupReqData
import com.renvozo.library.talnenix.bean.VipInfoData
import com.renvozo.library.talnenix.bean.VipInfoReqData
import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceData
import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceReqData
import com.renvozo.library.talnenix.bean.VirtualCurrencySettlementData
import com.renvozo.library.talnenix.bean.VirtualRecordReqData
import com.renvozo.library.talnenix.core.api.CertifiedStudentRequest
import com.renvozo.library.talnenix.core.api.CheckStudentRequest
import com.renvozo.library.talnenix.core.api.CommandRequest
import com.renvozo.library.talnenix.core.api.EntranceByBizCodeRequest
import com.renvozo.library.talnenix.core.api.EntranceCategoryConfigListGyGroupRequest
import com.renvozo.library.talnenix.core.api.EntranceListRequest
import com.renvozo.library.talnenix.core.api.EntrancePopUpDataRequest
import com.renvozo.library.talnenix.core.api.FunctionUserCheckRequest
import com.renvozo.library.talnenix.core.api.FunctionUserConsumeRequest
import com.renvozo.library.talnenix.core.api.GetAllValidContractRequest
import com.renvozo.library.talnenix.core.api.GetBannerDataRequest
import com.renvozo.library.talnenix.core.api.GetConfigAllRequest
import com.renvozo.library.talnenix.core.api.GetEntranceBannerListByGroupRequest
import com.renvozo.library.talnenix.core.api.GetEntranceCategoryListByGroupRequest
import com.renvozo.library.talnenix.core.api.GetEntranceProductsByFunctionRequest
import com.renvozo.library.talnenix.core.api.GetFunctionPriceRequest
import com.renvozo.library.talnenix.core.api.GetFunctionStrategyFreeRequest
import com.renvozo.library.talnenix.core.api.GetMDBalanceRequest
import com.renvozo.library.talnenix.core.api.GetMDConsumeRequest
import com.renvozo.library.talnenix.core.api.GetMDEntranceRequest
import com.renvozo.library.talnenix.core.api.GetMDMaterialRequest
import com.renvozo.library.talnenix.core.api.GetMDReChargeRequest
import com.renvozo.library.talnenix.core.api.GetMYConsumeRequest
import com.renvozo.library.talnenix.core.api.GetMYMaterialRequest
import com.renvozo.library.talnenix.core.api.GetMYReChargeRequest
import com.renvozo.library.talnenix.core.api.GetMarketingModuleDataRequest
import com.renvozo.library.talnenix.core.api.GetNewEntranceRequest
import com.renvozo.library.talnenix.core.api.GetRedeemPrefixRequest
import com.renvozo.library.talnenix.core.api.GetVCBalanceRequest
import com.renvozo.library.talnenix.core.api.GetVCSettlementRequest
import com.renvozo.library.talnenix.core.api.GetValidContractByGroupRequest
import com.renvozo.library.talnenix.core.api.GetValidContractRequest
import com.renvozo.library.talnenix.core.api.putGoogleHistorySkuList
import com.renvozo.library.talnenix.core.api.ListByIdsRequest
import com.renvozo.library.talnenix.core.api.MDPayBySCartRequest
import com.renvozo.library.talnenix.core.api.PermissionCheckRequest
import com.renvozo.library.talnenix.core.api.PopupConfigRequest
import com.renvozo.library.talnenix.core.api.ProEntranceRequest
import com.renvozo.library.talnenix.core.api.ProductLevelUpExplainRequest
import com.renvozo.library.talnenix.core.api.ProductListRequest
import com.renvozo.library.talnenix.core.api.ProgressCheckRequest
import com.renvozo.library.talnenix.core.api.QueryAccountBalanceRequest
import com.renvozo.library.talnenix.core.api.RelieveContractRequest
import com.renvozo.library.talnenix.core.api.RenewLevelRequest
import com.renvozo.library.talnenix.core.api.RetentionJudgeRequest
import com.renvozo.library.talnenix.core.api.RetentionReceiveRequest
import com.renvozo.library.talnenix.core.api.RightsInfoRequest
import com.renvozo.library.talnenix.core.api.SubRequest
import com.renvozo.library.talnenix.core.api.UnSignRequest
import com.renvozo.library.talnenix.core.api.UseRedeemCodeRequest
import com.renvozo.library.talnenix.core.api.UserContractRequest
import com.renvozo.library.talnenix.core.api.UserLoginVipCheckDataRequest
import com.renvozo.library.talnenix.core.api.UserRepeatPurchasePopupDataRequest
import com.renvozo.library.talnenix.core.api.VipInfoByEntranceRequest
import com.renvozo.library.talnenix.core.api.VipInfoByGroupRequest
import com.renvozo.library.talnenix.core.api.VipInfoRequest
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.io.SubscriptionMainScope
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.talnenix.core.unified.UnifiedPayCallbackHolder
import com.renvozo.library.talnenix.core.unified.UnifiedPayResultCenter
import com.renvozo.library.talnenix.core.unified.UnifiedPayResultDispatcher
import com.renvozo.library.talnenix.core.utils.SPUtils
import com.renvozo.library.talnenix.qa.TalneNixQaDiagnostics

import kotlinx.coroutines.launch

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Kotlin object, so subChannel and the three platform references are process-wide. Every caller
 * shares whatever platform the most recent switching call selected.
 */
internal object TalneNixLogic {

    const val TAG = "MTSL"

    /**
     * Written by init. It decides how resolveUnifiedPayPlatform and
     * resolveUnifiedPayResultPlatform behave, and setPlatformSub only switches platforms while
     * this is ALL. Before init runs it stays DEFAULT.
     */
    var subChannel: TalneNixAppOptions.Channel = TalneNixAppOptions.Channel.DEFAULT

    var apiEnvironment: TalneNixAppOptions.ApiEnvironment = TalneNixAppOptions.ApiEnvironment.ONLINE

    //当前使用的支付平台
    internal var mPlatformSub: TalneNixPlatform? = null

    //自有支付
    internal var mOwnSub: TalneNixPlatform? = null

    //Google
    internal var mGPlaySub: TalneNixPlatform? = null

    /**
     * Returns true while the Google billing client is not ready or the Google account country is still unknown;
     * in that case an asynchronous check is started. Otherwise returns false.
     */
    private fun billingClientIsNotReady(): Boolean {
        // Gating applies only when the interrupt flag is on and init marked the SDK as
        // Google-channel. Every other configuration falls to the final false, and no request is
        // held back.
        return if (RuntimeInfo.billingClientReadyInterrupt && RuntimeInfo.isGoogleSubChannel) {
            val applicationContext = RuntimeInfo.applicationContext
            // isBillingClientReady yields null when no platform is selected, and null != true. A
            // missing platform therefore counts as not ready here too.
            if (isBillingClientReady() != true) {
                // The toast is posted through a SubscriptionMainScope rather than shown inline.
                // With a null context no toast appears, but the method still returns true and the
                // caller still refuses the request.
                applicationContext?.let { context ->
                    val mainScope = SubscriptionMainScope()
                    mainScope.launch { showBillingClientNotReadyToast1(context) }
                }
                true
            } else {
                // The client is ready but the account country is still empty. setIabConfig is
                // re-run with the stored product id and sub flag, and true is returned so the
                // current request is still refused until a country has been recorded.
                if (RuntimeInfo.googleAccountCountry.isEmpty()) {
                    TalneNix.setIabConfig(RuntimeInfo.iabProductId, RuntimeInfo.isIabSub, true)
                    applicationContext?.let { context ->
                        val mainScope = SubscriptionMainScope()
                        mainScope.launch { showBillingClientNotReadyToast2(context) }
                    }
                    true
                } else {
                    false
                }
            }
        } else {
            false
        }
    }

    /**
     * Failures are published with isSynoDex = true and the platform code from
     * resolveUnifiedPayResultPlatform. Observers of request.tag receive them like any other pay
     * result.
     */
    private fun dispatchUnifiedPayFailure(
        request: UnifiedPayReqData,
        callbackHolder: UnifiedPayCallbackHolder<UnifiedPayResultData>? = null,
        errorCode: String,
        message: String,
    ) {
        // The result reuses the request's tag and traceId so whoever observes that tag can match
        // it to the payment. The platform code comes from resolveUnifiedPayResultPlatform, so it
        // is 1, 3 or the request's own value.
        UnifiedPayResultDispatcher.dispatch(
            UnifiedPayResultData(
                platform = resolveUnifiedPayResultPlatform(request),
                tag = request.tag,
                traceId = request.traceId,
                status = PayStatus.FAIL,
                message = message,
                isSynoDex = true,
                errorCode = errorCode,
            ),
            callbackHolder
        )
    }

    /**
     * Refreshes the cached redeem prefix unless a recent one is already stored (always refreshes in PRE).
     */
    fun getRedeemPrefixNow(appId: Long) {
        val applicationContext = RuntimeInfo.applicationContext
        // The cache checks and the callback both need the application context. Without it the
        // method only logs and skips the fetch entirely.
        if (applicationContext == null) {
            SSLog.i(TAG, null, "unknown context is null!")
            return
        }
        // The network fetch is skipped only when all three conditions hold: the stored time value
        // is below 43200000, a prefix is cached, and the environment is not PRE. Example: time
        // 5000 with a cached prefix on ONLINE returns early. An empty cached prefix, a value of
        // 43200000 or more, or PRE always falls through to a fetch.
        if (SPUtils.getRedeemPrefixTime(applicationContext) < 43200000L
            && SPUtils.getRedeemPrefix(applicationContext).isNotEmpty()
            && RuntimeInfo.apiEnvironment != TalneNixAppOptions.ApiEnvironment.PRE
        ) {
            return
        }
        // Goes through the same getRedeemPrefix GET that callers can use directly. The callback is
        // given the application context that the cache reads above use.
        getRedeemPrefix(appId, TalneNixLogicGetRedeemPrefixCallback(applicationContext))
    }

    /**
     * Must run before the rest of this object is useful. It fills RuntimeInfo first, then sets
     * SubRequest's token and privacy flag synchronously, and only then launches initSubLogic.
     * Anything that setup reads from RuntimeInfo or SubRequest is therefore already filled in.
     */
    fun init(context: Context, channel: TalneNixAppOptions.Channel, options: TalneNixAppOptions) {
        RuntimeInfo.apply {
            // Stores the application context, not the passed one, so an Activity passed to init is
            // not retained here.
            applicationContext = context.applicationContext
            // Only GOOGLE sets this flag, and ALL leaves it false. With this assignment alone,
            // billingClientIsNotReady gates requests only on a Google-initialised SDK.
            isGoogleSubChannel = (channel == TalneNixAppOptions.Channel.GOOGLE)
            apiEnvironment = options.apiEnvironment
            privacyControl = options.privacyControl
            googleSupportsRightsToUid = options.googleSupportsRightsToUid
            googleUpgradeMode = options.googleUpgradeMode
            googleDowngradeMode = options.googleDowngradeMode
            appReturnUrl = options.appReturnUrl
            paymentReturnUrl = options.paymentReturnUrl
            dukpayInAppBrowserEnabled = options.dukpayInAppBrowserEnabled
            isDomesticGoogleChannel = options.isDomesticGoogleChannel
        }
        subChannel = channel
        StatisticsUtils.init(options.asService)
        SubRequest.setUserIdAccessToken(options.userIdAccessToken)
        SubRequest.setPrivacyControl(options.privacyControl)
        // initSubLogic runs asynchronously and init returns without waiting. Delegating calls made
        // right after init can find mPlatformSub still null, and they silently do nothing.
        val mainScope = subscriptionWorkScope
        mainScope.launch { initSubLogic(channel, context, options) }
        // The receiver is registered with LocalBroadcastManager, so only in-process broadcasts
        // with the action T_GID_INFO_CHANGED_EVENT reach it.
        val receiver = GidReceiver()
        val intentFilter = IntentFilter("T_GID_INFO_CHANGED_EVENT")
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)
    }

    fun setCustomLoadingCallback(payDialogCallback: TalneNix.PayDialogCallback) {
        // Only the platform selected at call time receives the callback. With no platform selected
        // yet, the call has no effect.
        mPlatformSub?.setCustomLoadingCallback(payDialogCallback)
    }

    private fun resolveUnifiedPayPlatform(request: UnifiedPayReqData): TalneNixUnifiedPayPlatform? {
        // Returns null in two cases: the current platform does not implement
        // TalneNixUnifiedPayPlatform, or, on ALL, the request's platform is -1. On ALL any other
        // value also switches mPlatformSub as a side effect. A value other than 1 or 3 leaves the
        // previous platform selected.
        return when (subChannel) {
            TalneNixAppOptions.Channel.DEFAULT -> mPlatformSub as? TalneNixUnifiedPayPlatform
            TalneNixAppOptions.Channel.GOOGLE -> mPlatformSub as? TalneNixUnifiedPayPlatform
            TalneNixAppOptions.Channel.ALL -> {
                if (request.platform == -1) {
                    null
                } else {
                    setPlatformSub(request.platform)
                    mPlatformSub as? TalneNixUnifiedPayPlatform
                }
            }
        }
    }

    private fun resolveUnifiedPayResultPlatform(request: UnifiedPayReqData): Int {
        // Gives the platform code reported in unified results. DEFAULT reports 1 and GOOGLE
        // reports 3, the same values setPlatformSub maps to mOwnSub and mGPlaySub. ALL echoes the
        // request's value unchanged, including -1.
        return when (subChannel) {
            TalneNixAppOptions.Channel.DEFAULT -> 1
            TalneNixAppOptions.Channel.GOOGLE -> 3
            TalneNixAppOptions.Channel.ALL -> request.platform
        }
    }

    private fun setPlatformSub(channel: Int) {
        // Ignored unless subChannel is ALL, so on DEFAULT or GOOGLE a request's platform field
        // never changes the selection. Within ALL, values other than 1 and 3 are ignored too. The
        // selection persists for every later call until another switch.
        if (subChannel == TalneNixAppOptions.Channel.ALL) {
            when (channel) {
                1 -> {
                    mPlatformSub = mOwnSub
                }

                3 -> {
                    mPlatformSub = mGPlaySub
                }
            }
        }
    }

    private fun setPlatformSubAndGetChannel(channel: Int): TalneNixAppOptions.Channel {
        // The returned channel depends only on the value, not on subChannel: 3 gives GOOGLE and
        // anything else gives DEFAULT. Example: on a GOOGLE-initialised SDK, a request with
        // platform 1 keeps the Google platform selected but is still built with DEFAULT.
        setPlatformSub(channel)
        return if (channel == 3) {
            TalneNixAppOptions.Channel.GOOGLE
        } else {
            TalneNixAppOptions.Channel.DEFAULT
        }
    }

    fun getIabTokenValid(
        tradeType: String, uid: String, callBack: TalneNix.DeviceChangeCheckCallback, context: Context,
    ) {
        // Delegates without switching platforms. When no platform is selected, the callback is
        // never invoked.
        mPlatformSub?.getIabTokenValid(tradeType, uid, callBack, context)
    }

    /**
     * Null means no platform is selected, and billingClientIsNotReady treats that the same as
     * false.
     */
    fun isBillingClientReady(): Boolean? = mPlatformSub?.isBillingClientReady()

    fun pay(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        callback: TalneNix.RequestCallback<PayInfoData>,
        appId: Long,
        payChannel: TalneNixConstants.SynoDexPlatform? = null,
        staticsParams: Map<String, String> = emptyMap()
    ) {
        // On ALL this selects mOwnSub or mGPlaySub from request.platform before paying. If the
        // selection ends up null, pay is skipped and callback is never called.
        setPlatformSub(request.platform)
        mPlatformSub?.pay(activity, appId, request, callback, payChannel, staticsParams)
    }

    fun payAndCheckProgress(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        delayCheckTime: Int,
        callback: TalneNix.RequestCallback<ProgressCheckData>,
        appId: Long,
        payChannel: TalneNixConstants.SynoDexPlatform? = null,
        staticsParams: Map<String, String> = emptyMap()
    ) {
        // Same ALL-only platform switch as pay. delayCheckTime, payChannel and staticsParams are
        // forwarded unchanged.
        setPlatformSub(request.platform)
        mPlatformSub?.payAndCheckProgress(activity, appId, request, delayCheckTime, callback, payChannel, staticsParams)
    }

    fun payUnified(
        activity: FragmentActivity,
        request: UnifiedPayReqData,
        callback: TalneNix.RequestCallback<UnifiedPayResultData>? = null,
    ) {
        // The holder wraps the callback only for the failure path below. On success the raw
        // callback is handed to the platform.
        val callbackHolder = UnifiedPayCallbackHolder(callback)
        val platformSub = resolveUnifiedPayPlatform(request)
        // Unlike pay, a missing platform is not silent here. A FAIL result with code 30000 is
        // dispatched to the wrapped callback and to observers of request.tag.
        if (platformSub == null) {
            // The message tells apart the two reasons resolveUnifiedPayPlatform returned null.
            // Example: ALL with platform 1 while mOwnSub is unset selects null, so the message
            // reads that the pay platform is not initialized. ALL with -1 asks for a platform
            // instead.
            dispatchUnifiedPayFailure(
                request = request,
                callbackHolder = callbackHolder,
                errorCode = "30000",
                message = if (subChannel == TalneNixAppOptions.Channel.ALL && request.platform == -1) {
                    "platform is required when init channel is ALL"
                } else {
                    "pay platform is not initialized"
                },
            )
            return
        }
        platformSub.payUnified(activity, request, callback)
    }

    fun deviceChange(reqData: GetTransactionIdReqData, callback: TalneNix.RequestCallback<CommonData>) {
        // Forces platform 3 before delegating. On ALL this targets mGPlaySub and leaves it
        // selected afterwards; on DEFAULT or GOOGLE the current platform is used unchanged.
        setPlatformSub(3)
        mPlatformSub?.deviceChange(reqData, callback)
    }

    fun getGooglePlayCountryCode(iabProductId: String, isSub: Boolean, callback: TalneNix.GoogleAccountCountryCallback) {
        // No platform switch here, unlike deviceChange. On ALL the query goes to whichever
        // platform the previous switching call selected.
        mPlatformSub?.getGooglePlayCountryCode(iabProductId, isSub, callback)
    }

    fun gidRightCheck(appId: Long, traceId: String, callback: TalneNix.RequestCallback<String>) {
        // Like deviceChange, this selects platform 3 on ALL before delegating. mGPlaySub then
        // stays current for later calls.
        setPlatformSub(3)
        mPlatformSub?.gidRightCheck(appId, traceId, callback)
    }

    fun openPlayStoreSubscriptions(context: Context, skuId: String) {
        mPlatformSub?.openPlayStoreSubscriptions(context, skuId)
    }

    fun closePayDialog() {
        mPlatformSub?.closePayDialog()
    }

    /**
     * Null whenever no platform is selected, in addition to any null the platform itself returns.
     */
    fun getTransactionInfo(): TransactionInfoData? = mPlatformSub?.getTransactionInfo()

    fun getGoogleHistorySkuList(skuType: String, callback: TalneNix.GoogleHistorySkuListCallback) {
        // Google SKU queries do not select platform 3 first. On ALL their target depends on the
        // last selection.
        mPlatformSub?.getGoogleHistorySkuList(skuType, callback)
    }

    fun getGoogleSkuList(skuType: String, callback: TalneNix.GoogleSkuListCallback) {
        mPlatformSub?.getGoogleSkuList(skuType, callback)
    }

    fun getMeiDouConsumeLog(
        appId: Long,
        callback: TalneNix.RequestCallback<MDConsumeData>,
        count: Int? = null,
        cursor: String? = null,
        reqData: VirtualCurrencyBalanceReqData
    ) {
        // appId is sent as its decimal string. count and cursor stay null unless the caller
        // supplies them.
        val req = GetMDConsumeRequest(appId.toString(), count, cursor, reqData)
        // Plain request path: no platform, billing or app id step applies. The class argument
        // names the response type the callback is typed for.
        req.subRequestGet(callback, MDConsumeData::class.java)
    }

    fun getMeiDouReChargeLog(
        appId: Long,
        callback: TalneNix.RequestCallback<MDReChargeData>,
        count: Int? = null,
        cursor: String? = null,
    ) {
        val req = GetMDReChargeRequest(appId.toString(), count, cursor)
        req.subRequestGet(callback, MDReChargeData::class.java)
    }

    fun getMeiDouBalance(appId: Long, callback: TalneNix.RequestCallback<MDBalanceData>) {
        val req = GetMDBalanceRequest(appId.toString())
        req.subRequestGet(callback, MDBalanceData::class.java)
    }

    fun getMeiDouEntranceProducts(data: MDEntranceReqData, callback: TalneNix.RequestCallback<ProductListData>) {
        // The app id is cached on the platform before the billing check. It is therefore stored
        // even when the request is then refused with 20014.
        mPlatformSub?.setCachedAppID(data.app_id)
        // The refusal reports to onFailure synchronously on the caller's thread, and no request is
        // sent.
        if (billingClientIsNotReady()) {
            val errorData = ErrorData("20014", "Google payment is processing")
            callback.onFailure(errorData)
            return
        }
        val req = GetMDEntranceRequest(data)
        req.subRequestGet(callback, ProductListData::class.java)
    }

    fun permissionCheck(request: PermissionCheckReqData, callback: TalneNix.RequestCallback<PermissionCheckData>) {
        val req = PermissionCheckRequest(request)
        req.subRequestGet(callback, PermissionCheckData::class.java)
    }

    fun progressCheck(request: ProgressCheckReqData, callback: TalneNix.RequestCallback<ProgressCheckData>) {
        val req = ProgressCheckRequest(request)
        req.subRequestGet(callback, ProgressCheckData::class.java)
    }

    fun revoke(orderId: String, callback: TalneNix.RequestCallback<CommonData>) {
        // Revocation is handled by the current platform without a switch. With none selected,
        // callback is never called.
        mPlatformSub?.revoke(orderId, callback)
    }

    fun functionUserConsume(
        appId: Long, functionCode: String, count: Int,
        messageId: String, callback: TalneNix.RequestCallback<ConsumeData>,
        traceId: String, customData: String,
        memberGroup: String = ""
    ) {
        // count travels as text, for example 3 becomes "3", and memberGroup defaults to an empty
        // string. messageId appears only here, not in functionUserCheck.
        val req = FunctionUserConsumeRequest(
            appId.toString(), functionCode, count.toString(),
            messageId, traceId, customData, memberGroup
        )
        // Consumption is sent as POST, while the matching check with the same arguments is a GET.
        req.subRequestPost(callback, ConsumeData::class.java)
    }

    fun functionUserCheck(
        appId: Long, functionCode: String, count: Int,
        callback: TalneNix.RequestCallback<ConsumeData>,
        traceId: String, customData: String,
        memberGroup: String = ""
    ) {
        // Same arguments as functionUserConsume minus messageId, sent as a read-only GET.
        val req = FunctionUserCheckRequest(
            appId.toString(), functionCode, count.toString(),
            traceId, customData, memberGroup
        )
        req.subRequestGet(callback, ConsumeData::class.java)
    }

    fun entranceList(callback: TalneNix.RequestCallback<EntranceListData>) {
        // Billing gate only: unlike the entrance product methods, there is no platform switch or
        // app id caching before it.
        if (billingClientIsNotReady()) {
            val errorData = ErrorData("20014", "Google payment is processing")
            callback.onFailure(errorData)
            return
        }
        val req = EntranceListRequest()
        req.subRequestGet(callback, EntranceListData::class.java)
    }

    fun getProductLevelUpExplainRequest(
        productId: String, callback: TalneNix.RequestCallback<ProductLevelUpExplainData>,
        traceId: String
    ) {
        val req = ProductLevelUpExplainRequest(productId, traceId)
        req.subRequestGet(callback, ProductLevelUpExplainData::class.java)
    }

    fun getRedeemPrefix(appid: Long, callback: TalneNix.RequestCallback<GetRedeemPrefixData>) {
        // Calling this directly bypasses the cache check that getRedeemPrefixNow applies first.
        val req = GetRedeemPrefixRequest(appid)
        req.subRequestGet(callback, GetRedeemPrefixData::class.java)
    }

    fun getEntrancePopUp(
        appId: String,
        popUpsCode: String,
        callback: TalneNix.RequestCallback<EntrancePopUpsData>
    ) {
        // appId arrives as a String here, while most methods in this object take a Long and
        // convert it.
        val req = EntrancePopUpDataRequest(appId, popUpsCode)
        req.subRequestGet(callback, EntrancePopUpsData::class.java)
    }

    fun getEntranceProductList(
        request: EntranceProductReqData,
        callback: TalneNix.RequestCallback<ProductListData>
    ) {
        // The order matters. The platform is switched first, so setCachedAppID and the billing
        // check both act on the platform named in the request, and the returned channel is then
        // built into ProEntranceRequest.
        val channel = setPlatformSubAndGetChannel(request.platform)
        mPlatformSub?.setCachedAppID(request.app_id)
        if (billingClientIsNotReady()) {
            val errorData = ErrorData("20014", "Google payment is processing")
            callback.onFailure(errorData)
            return
        }
        val req = ProEntranceRequest(request, channel)
        req.subRequestGet(callback, ProductListData::class.java)
    }

    fun getEntranceProductListByBizCode(
        request: EntranceProductByBizCodeReqData,
        callback: TalneNix.RequestCallback<ProductListData>
    ) {
        // Same switch, cache and gate order as getEntranceProductList, sending
        // EntranceByBizCodeRequest with the derived channel.
        val channel = setPlatformSubAndGetChannel(request.platform)
        mPlatformSub?.setCachedAppID(request.app_id)
        if (billingClientIsNotReady()) {
            val errorData = ErrorData("20014", "Google payment is processing")
            callback.onFailure(errorData)
            return
        }
        val req = EntranceByBizCodeRequest(request, channel)
        req.subRequestGet(callback, ProductListData::class.java)
    }

    fun getNewEntranceProductListByBizCode(
        request: EntranceProductByBizCodeReqData,
        callback: TalneNix.RequestCallback<NewProductListsData>
    ) {
        // There is no setPlatformSubAndGetChannel call here. On ALL the app id is cached on
        // whichever platform the previous switching call selected.
        mPlatformSub?.setCachedAppID(request.app_id)
        if (billingClientIsNotReady()) {
            val errorData = ErrorData("20014", "Google payment is processing")
            callback.onFailure(errorData)
            return
        }
        val req = GetNewEntranceRequest(request)
        req.subRequestGet(callback, NewProductListsData::class.java)
    }

    fun getEntranceProductsByFunction(
        data: EntranceProductByFunctionReqData,
        callback: TalneNix.RequestCallback<GetEntranceProductsByFunctionData>
    ) {
        // The billing gate runs with no platform switch or app id caching beforehand.
        if (billingClientIsNotReady()) {
            val errorData = ErrorData("20014", "Google payment is processing")
            callback.onFailure(errorData)
            return
        }
        val request = GetEntranceProductsByFunctionRequest(data)
        request.subRequestGet(callback, GetEntranceProductsByFunctionData::class.java)
    }

    fun getFunctionPrice(data: FunctionPriceReqData, callback: TalneNix.RequestCallback<GetFunctionPriceData>) {
        val request = GetFunctionPriceRequest(data)
        request.subRequestGet(callback, GetFunctionPriceData::class.java)
    }

    fun getFunctionStrategyFree(
        appId: Long, functionCode: String, count: Int, queryGroup: Boolean,
        callback: TalneNix.RequestCallback<GetFunctionStrategyFreeData>,
        traceId: String, customData: String,
        memberGroup: String = ""
    ) {
        // queryGroup is sent as "true" or "false" and count as decimal text. memberGroup defaults
        // to an empty string.
        val req = GetFunctionStrategyFreeRequest(
            appId.toString(), functionCode, count.toString(), queryGroup.toString(),
            traceId, customData, memberGroup
        )
        req.subRequestGet(callback, GetFunctionStrategyFreeData::class.java)
    }

    fun getProductList(request: ProductListReqData, callback: TalneNix.RequestCallback<ProductListData>) {
        val channel: TalneNixAppOptions.Channel = setPlatformSubAndGetChannel(request.platform)
        // A non-empty uid or a non-blank stored access token yields member, otherwise guest. The
        // same value labels every diagnostics event of this fetch.
        val authState = qaAuthState(request.uid)
        // The start event is emitted before the billing check. A refused fetch therefore leaves
        // both a start and a billing_client_not_ready failure event.
        TalneNixQaDiagnostics.emit(
            "product_list_fetch_start",
            TalneNixQaDiagnostics.attrs(
                "auth_state", authState,
                "endpoint", "/v2/product/list.json",
                "cache_key", "product_list"
            )
        )
        // Caching happens after the platform switch, so on ALL the app id lands on the platform
        // named by request.platform.
        mPlatformSub?.setCachedAppID(request.app_id)
        if (billingClientIsNotReady()) {
            TalneNixQaDiagnostics.emit(
                "product_list_fetch_failure",
                TalneNixQaDiagnostics.attrs(
                    "auth_state", authState,
                    "endpoint", "/v2/product/list.json",
                    "error", "billing_client_not_ready"
                )
            )
            val errorData = ErrorData("20014", "Google payment is processing")
            callback.onFailure(errorData)
            return
        }
        // The caller's callback is wrapped with this endpoint and authState, so results reach it
        // through TalneNixLogicQaProductListCallback rather than directly.
        val req = ProductListRequest(request, channel)
        req.subRequestGet(
            qaProductListCallback("/v2/product/list.json", authState, callback),
            ProductListData::class.java
        )
    }

    fun getEntranceCategoryListByGroup(
        reqData: EntranceCategoryListByGroupReqData,
        callback: TalneNix.RequestCallback<CategoriesData>
    ) {
        if (billingClientIsNotReady()) {
            val errorData = ErrorData("20014", "Google payment is processing")
            callback.onFailure(errorData)
            return
        }
        val req = GetEntranceCategoryListByGroupRequest(reqData)
        req.subRequestGet(callback, CategoriesData::class.java)
    }

    fun getEntranceBannerListByGroupRequest(
        reqData: EntranceBannerListByGroupReqData,
        callback: TalneNix.RequestCallback<BannersData>
    ) {
        val req = GetEntranceBannerListByGroupRequest(reqData)
        req.subRequestGet(callback, BannersData::class.java)
    }

    /**
     * Observe with the tag set on UnifiedPayReqData to receive that payment's events, including
     * failures built by dispatchUnifiedPayFailure.
     */
    fun getPayResultLiveData(tag: String): LiveData<Event<UnifiedPayResultData>> =
        UnifiedPayResultCenter.get(tag)

    fun getEntranceProductsGroup(
        request: EntranceProductByBizCodeReqData,
        callback: TalneNix.RequestCallback<ProductListsData>
    ) {
        // Only the platform is switched here, with no channel derived, because the selected
        // platform object receives the request itself.
        setPlatformSub(request.platform)
        // No uid is passed, so member or guest depends only on the stored access token.
        val authState = qaAuthState()
        TalneNixQaDiagnostics.emit(
            "product_list_fetch_start",
            TalneNixQaDiagnostics.attrs(
                "auth_state", authState,
                "endpoint", "/v2/entrance/products_group.json",
                "cache_key", "product_list",
                "entrance_biz_code", request.entrance_biz_code
            )
        )
        // The same start-then-failure event pair as getProductList is emitted when billing is not
        // ready, here tagged with this endpoint.
        if (billingClientIsNotReady()) {
            TalneNixQaDiagnostics.emit(
                "product_list_fetch_failure",
                TalneNixQaDiagnostics.attrs(
                    "auth_state", authState,
                    "endpoint", "/v2/entrance/products_group.json",
                    "error", "billing_client_not_ready"
                )
            )
            val errorData = ErrorData("20014", "Google payment is processing")
            callback.onFailure(errorData)
            return
        }
        // The platform is read once into a local, so the null check and the call use the same
        // instance even if mPlatformSub is reassigned meanwhile.
        val platformSub = mPlatformSub
        if (platformSub != null) {
            platformSub.getEntranceProductsGroup(
                request,
                qaProductListCallback("/v2/entrance/products_group.json", authState, callback)
            )
        } else {
            // Emits pay_platform_not_initialized, then reports 20014 on a Google-initialised SDK
            // and 30405 otherwise. Google callers therefore see the same code as in the
            // billing-not-ready case.
            TalneNixQaDiagnostics.emit(
                "product_list_fetch_failure",
                TalneNixQaDiagnostics.attrs(
                    "auth_state", authState,
                    "endpoint", "/v2/entrance/products_group.json",
                    "error", "pay_platform_not_initialized"
                )
            )
            val isGooglesubChannel = RuntimeInfo.isGoogleSubChannel
            val errorData = if (isGooglesubChannel) {
                ErrorData("20014", "Google payment is processing")
            } else {
                ErrorData("30405", "pay platform is not initialized")
            }
            callback.onFailure(errorData)
        }
    }

    private fun qaAuthState(uid: String = ""): String {
        // Examples: uid "42" gives member regardless of the token. uid "" with a null or blank
        // token gives guest, and uid "" with a non-blank token gives member.
        val hasToken = uid.isNotEmpty() || !SubRequest.sUserIdAccessToken.isNullOrBlank()
        return if (hasToken) "member" else "guest"
    }

    /**
     * Generic so that one wrapper serves both the ProductListData and ProductListsData paths.
     */
    private fun <T> qaProductListCallback(
        endpoint: String,
        authState: String,
        callback: TalneNix.RequestCallback<T>
    ): TalneNix.RequestCallback<T> = TalneNixLogicQaProductListCallback(authState, endpoint, callback)

    fun queryAccountBalanceRequest(
        callback: TalneNix.RequestCallback<AccountBalanceData>,
        traceId: String,
        reqData: VirtualCurrencyBalanceReqData
    ) {
        val req = QueryAccountBalanceRequest(traceId, reqData)
        req.subRequestGet(callback, AccountBalanceData::class.java)
    }

    fun queryProductByIds(
        request: QueryProductByIdsData,
        callback: TalneNix.RequestCallback<ProductListData>
    ) {
        // Billing gate only, with no platform switch or app id caching.
        if (billingClientIsNotReady()) {
            val errorData = ErrorData("20014", "Google payment is processing")
            callback.onFailure(errorData)
            return
        }
        val req = ListByIdsRequest(request)
        req.subRequestGet(callback, ProductListData::class.java)
    }

    fun getRightsList(request: RightsListReqData, callback: TalneNix.RequestCallback<RightsListData>) {
        // Rights lists go through the platform after an ALL-only switch, while getRightsInfo below
        // is a direct request.
        setPlatformSub(request.platform)
        mPlatformSub?.getRightsList(request, callback)
    }

    fun getRightsInfo(request: RightsInfoReqData, callback: TalneNix.RequestCallback<UserRightsInfoData>) {
        val req = RightsInfoRequest(request)
        req.subRequestGet(callback, UserRightsInfoData::class.java)
    }

    fun getUserContract(userContractReqData: UserContractReqData, callback: TalneNix.RequestCallback<UserContractData>) {
        // On GOOGLE the caller's request object is changed in place to platform 3 before it is
        // sent. The caller sees that value afterwards.
        if (subChannel == TalneNixAppOptions.Channel.GOOGLE) {
            userContractReqData.platform = 3
        }
        val req = UserContractRequest(userContractReqData)
        req.subRequestGet(callback, UserContractData::class.java)
    }

    fun relieveContract(
        contractId: String, accountId: String, accountType: Int, callback: TalneNix.RequestCallback<CommonData>,
        traceId: String
    ) {
        val req = RelieveContractRequest(contractId, accountId, accountType, traceId)
        req.subRequestGet(callback, CommonData::class.java)
    }

    fun unSign(contractId: String, callback: TalneNix.RequestCallback<CommonData>) {
        val req = UnSignRequest(contractId)
        req.subRequestGet(callback, CommonData::class.java)
    }

    fun getValidContractByGroupRequest(
        validContractReqData: GetValidContractByGroupReqData,
        callback: TalneNix.RequestCallback<GetValidContractData>
    ) {
        val req = GetValidContractByGroupRequest(validContractReqData)
        req.subRequestGet(callback, GetValidContractData::class.java)
    }

    fun getValidContractRequest(
        validContractReqData: GetValidContractReqData,
        callback: TalneNix.RequestCallback<GetValidContractData>
    ) {
        val req = GetValidContractRequest(validContractReqData)
        req.subRequestGet(callback, GetValidContractData::class.java)
    }

    fun useRedeemCode(request: UseRedeemCodeReqData, callback: TalneNix.RequestCallback<UseRedeemCodeData>) {
        val req = UseRedeemCodeRequest(request)
        // Redeeming is sent as POST; lookups such as getRedeemPrefix use GET.
        req.subRequestPost(callback, UseRedeemCodeData::class.java)
    }

    fun entranceCategoryConfigListGyGroupRequest(
        data: EntranceCategoryConfigListByGroupReqData,
        callback: TalneNix.RequestCallback<EntranceCategoryConfigListByGroupData>
    ) {
        val req = EntranceCategoryConfigListGyGroupRequest(data)
        req.subRequestGet(callback, EntranceCategoryConfigListByGroupData::class.java)
    }

    fun userLoginVipCheckDataRequest(
        loginVipCheckReqData: LoginVipCheckReqData,
        callback: TalneNix.RequestCallback<LoginVipData>
    ) {
        val req = UserLoginVipCheckDataRequest(loginVipCheckReqData)
        req.subRequestGet(callback, LoginVipData::class.java)
    }

    fun retentionReceiveRequest(request: RetentionJudgeReqData, callback: TalneNix.RequestCallback<CommonData>) {
        val req = RetentionReceiveRequest(request)
        req.subRequestPost(callback, CommonData::class.java)
    }

    fun promoteRetentionJudgeRequest(request: RetentionJudgeReqData, callback: TalneNix.RequestCallback<RetentionJudgeData>) {
        val req = RetentionJudgeRequest(request)
        req.subRequestGet(callback, RetentionJudgeData::class.java)
    }

    fun userRepeatPurchasePopupDataRequest(
        repeatPurchasePopupReqData: RepeatPurchasePopupReqData,
        callback: TalneNix.RequestCallback<LoginVipData>
    ) {
        val req = UserRepeatPurchasePopupDataRequest(repeatPurchasePopupReqData)
        req.subRequestGet(callback, LoginVipData::class.java)
    }

    fun getPopupConfigRequest(request: PopupConfigReqData, callback: TalneNix.RequestCallback<PopupConfigData>) {
        val req = PopupConfigRequest(request)
        req.subRequestGet(callback, PopupConfigData::class.java)
    }

    fun getBannerDataRequest(bannerDataReqData: GetBannerDataReqData, callback: TalneNix.RequestCallback<GetBannerData>) {
        val req = GetBannerDataRequest(bannerDataReqData)
        req.subRequestGet(callback, GetBannerData::class.java)
    }

    fun GetMarketingModuleDataRequest(bannerDataReqData: GetMarketingModuleReqData, callback: TalneNix.RequestCallback<GetMarketingModule>,
                                      forceAppointVipType: Boolean = false) {
        // forceAppointVipType defaults to false and is passed straight into the request.
        val req = GetMarketingModuleDataRequest(bannerDataReqData, forceAppointVipType)
        req.subRequestGet(callback, GetMarketingModule::class.java)
    }

    fun certifiedStudentRequest(
        checkStudentReqData: CertifiedStudentReqData,
        callback: TalneNix.RequestCallback<CertifiedStudentData>
    ) {
        val req = CertifiedStudentRequest(checkStudentReqData)
        req.subRequestPost(callback, CertifiedStudentData::class.java)
    }

    fun checkStudentRequest(
        checkStudentReqData: CheckStudentReqData,
        callback: TalneNix.RequestCallback<CheckStudentData>
    ) {
        val req = CheckStudentRequest(checkStudentReqData)
        req.subRequestPost(callback, CheckStudentData::class.java)
    }

    /**
     * Forwards a raw request; product queries are dropped while the Google billing client is not ready.
     */
    fun commandRequest(requestData: CommandRequestData, callback: TalneNix.AgencyRequestCallback) {
        // URLs are matched by exact string. Only these four product paths are gated, and a path
        // differing even by a query string is forwarded.
        val isProductRequest = requestData.url == "/v2/entrance/products_by_biz_code.json"
                || requestData.url == "/v2/product/list_by_ids.json"
                || requestData.url == "/v1/meidou/entrance/products_by_biz_code.json"
                || requestData.url == "/v2/entrance/products_by_function.json"
        // A gated call returns without invoking callback at all, unlike the typed product methods,
        // which report 20014.
        if (isProductRequest && billingClientIsNotReady()) {
            return
        }
        // Runs for every request that passes the gate, before the GET or POST split.
        putGoogleHistorySkuList(requestData.data)
        // Only the exact string "GET" selects the GET path. Any other method value, including
        // "get", is sent as POST.
        if (requestData.method == "GET") {
            CommandRequest(requestData).subAgencyRequestGet(callback)
            return
        }
        CommandRequest(requestData).subAgencyRequestPost(callback)
    }

    fun getAllValidContractRequest(
        validContractReqData: GetValidContractByGroupReqData,
        callback: TalneNix.RequestCallback<GetValidContractData>
    ) {
        val req = GetAllValidContractRequest(validContractReqData)
        req.subRequestGet(callback, GetValidContractData::class.java)
    }

    fun getRenewLevelRequest(request: RenewLevelReqData, callback: TalneNix.RequestCallback<RenewLevelData>) {
        val req = RenewLevelRequest(request)
        req.subRequestGet(callback, RenewLevelData::class.java)
    }

    fun getVipInfoByEntrance(request: VipInfoByEntranceReqData, callback: TalneNix.RequestCallback<VipInfoByEntranceData>) {
        val req = VipInfoByEntranceRequest(request)
        req.subRequestGet(callback, VipInfoByEntranceData::class.java)
    }

    fun getVipInfo(request: VipInfoReqData, callback: TalneNix.RequestCallback<VipInfoData>) {
        val req = VipInfoRequest(request)
        req.subRequestGet(callback, VipInfoData::class.java)
    }

    fun getVipInfoByGroup(request: VipInfoByGroupReqData, callback: TalneNix.RequestCallback<VipInfoData>) {
        val req = VipInfoByGroupRequest(request)
        req.subRequestGet(callback, VipInfoData::class.java)
    }

    fun setCashierTheme(theme: Int) {
        mPlatformSub?.setCashierTheme(theme)
    }

    fun getMeiDouMaterials(
        app_id: Long = -1L, materialParams: MDMaterialReqData,
        callback: TalneNix.RequestCallback<MDMaterialData>
    ) {
        // app_id defaults to -1, which is sent as the string "-1".
        val req = GetMDMaterialRequest(app_id.toString(), materialParams)
        req.subRequestGet(callback, MDMaterialData::class.java)
    }

    fun meiDouPayByShoppingCart(
        mdPayReqData: MDPayReqData,
        callback: TalneNix.RequestCallback<MDPayResultData>
    ) {
        val req = MDPayBySCartRequest(mdPayReqData)
        // A shopping-cart payment is sent as POST with no platform selection or billing check.
        req.subRequestPost(callback, MDPayResultData::class.java)
    }

    fun getVirtualCurrencyBalance(
        appId: Long,
        callback: TalneNix.RequestCallback<VirtualCurrencyBalanceData>,
        traceId: String,
        reqData: VirtualCurrencyBalanceReqData
    ) {
        val req = GetVCBalanceRequest(appId.toString(), traceId, reqData)
        req.subRequestGet(callback, VirtualCurrencyBalanceData::class.java)
    }

    fun getMeiYeMaterials(
        app_id: Long = -1L, materialParams: MDMaterialReqData,
        callback: TalneNix.RequestCallback<MDMaterialData>
    ) {
        // Same shape as getMeiDouMaterials, including the -1 default, but built with
        // GetMYMaterialRequest.
        val req = GetMYMaterialRequest(app_id.toString(), materialParams)
        req.subRequestGet(callback, MDMaterialData::class.java)
    }

    fun getMeiYeConsumeLog(
        virtualRecharge: VirtualRecordReqData,
        callback: TalneNix.RequestCallback<MYConsumeData>,
    ) {
        val req = GetMYConsumeRequest(virtualRecharge)
        req.subRequestGet(callback, MYConsumeData::class.java)
    }

    fun getMeiYeReChargeRequest(
        virtualRecharge: VirtualRecordReqData,
        callback: TalneNix.RequestCallback<MDReChargeData>,
    ) {
        val req = GetMYReChargeRequest(virtualRecharge)
        req.subRequestGet(callback, MDReChargeData::class.java)
    }

    fun getVCSettlementRequest(
        payReqData: MYPayReqData,
        callback: TalneNix.RequestCallback<VirtualCurrencySettlementData>,
    ) {
        val req = GetVCSettlementRequest(payReqData)
        // Settlement is sent as POST.
        req.subRequestPost(callback, VirtualCurrencySettlementData::class.java)
    }

    fun getConfigAll(appId: String,
                     callback: GetConfigAllRequest.GetConfigAllRequestCallback
    ) {
        // A blank appId, such as "" or "  ", is reported through requestError with 10003 before
        // the context is even checked.
        if (appId.isBlank()) {
            val errorData = ErrorData("10003", "app_id is empty")
            callback.requestError(errorData)
            return
        }
        // Without an application context the call returns silently, and callback is never invoked.
        val context = RuntimeInfo.applicationContext ?: return
        val rID = "100"
        val scene_biz_code = "talnenix_sdk_scene,talnenix_sdk_base"
        // The stored ETag is sent with the request. TalneNixLogicGetConfigAllCallback is given the
        // appId, the caller's callback and the context.
        val etag = SPUtils.getConfigETag(context)
        // The named callback argument selects the RequestCallback overload below.
        getConfigAll(rID, appId, etag, scene_biz_code, callback = TalneNixLogicGetConfigAllCallback(appId, callback, context))
    }

    fun getConfigAll(orgId: String, appId: String, etag: String, scene_biz_code: String,
                     callback: TalneNix.RequestCallback<GetConfigAllData>
    ) {
        // Repeats the blank-appId check for direct callers of this overload and reports through
        // onFailure instead of requestError.
        if (appId.isBlank()) {
            val errorData = ErrorData("10003", "app_id is empty")
            callback.onFailure(errorData)
            return
        }
        val req = GetConfigAllRequest(orgId, appId, etag, scene_biz_code)
        // Sent as POST with an extra true argument that no other request in this object passes.
        req.subRequestPost(callback, GetConfigAllData::class.java, true)
    }

}
