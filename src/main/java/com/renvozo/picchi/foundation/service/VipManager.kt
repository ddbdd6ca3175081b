/*
 * Manages VIP membership against the TalneNix SDK. It queries VIP state into SubscriptionRepo's
 * store, loads LoRA category, product and marketing data for the subscription shop, starts
 * purchases, and routes users to pay, renewal-management or token-recharge pages. initialize()
 * must run once: it refreshes VIP state on every account change and tracks the last resumed
 * FragmentActivity in lastActivity, which several entry points fall back to when no activity is
 * passed. Callback SDK requests are wrapped as suspend functions, and coroutine work runs in scope
 * on the main dispatcher. Purchase and dialog state is shared through payWindowHelper, and routing
 * reads the stored VIP flag, level and contract.
 */
package com.renvozo.picchi.foundation.service

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import app.main.MainApplication
import kotlinx.coroutines.SupervisorJob
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupReqData
import com.renvozo.library.talnenix.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModuleReqData
import com.renvozo.library.talnenix.bean.NewProductListsData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.QueryProductByIdsData
import com.renvozo.library.talnenix.bean.VipInfoByGroupReqData
import com.renvozo.library.talnenix.bean.VipInfoData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.mtsubxml.TalneNixWindowConfig
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.VipManagerLauncher
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.R
import com.renvozo.picchi.business.common.clipboard.ClipboardRedeemCoordinator
import com.renvozo.picchi.business.common.clipboard.ClipboardRedeemHandleResult
import com.renvozo.picchi.business.main.screen.SidebarActionHandler
import com.renvozo.picchi.business.subscription.SubscriptionShopDialogFragment
import com.renvozo.picchi.business.subscription.TokenRechargeActivity
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.business.subscription.model.SubscriptionShopTab
import com.renvozo.picchi.foundation.components.AlertInfo
import com.renvozo.picchi.foundation.components.FullScreenAlertOverlay
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.ext.getAppString
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.pricing.showDebugReason
import app.subscription.SubscriptionCaches
import app.foundation.style.LocalPicchiColors
import app.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.util.AppSupportUtil
import talnenix.util.ProductListHelper
import toast.ToastUtil

/**
 * 会员服务：VIP 状态查询、支付页路由与 LoRA 订阅入口。
 */
object VipManager {
    private const val TAG = "VipManager"
    /**
     * Sent as a Long in product and VIP requests, as a String in category, marketing and
     * purchase-param requests, and appended to configKey when looking up IAB window configs.
     */
    private const val APP_ID = 6829803307040000000L
    /**
     * One group id shared by the VIP-info query, the marketing module request and the renewal
     * manager page.
     */
    private const val VIP_GROUP_ID = "picchi_group"

    /**
     * Main dispatcher so launched work that touches views (risk overlay, shop dialog) runs on the
     * UI thread; SupervisorJob keeps one failing child from cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The helper is created on the first read of configService, exposed here as the Lazy itself.
     */
    val lazyConfigService = lazy { SubscribeTabHelper() }
    val configService: SubscribeTabHelper
        get() = lazyConfigService.value

    /**
     * Reading configService here forces the lazy helper while VipManager itself initializes, so it
     * already exists before any method runs.
     */
    val payWindowHelper: VipPayWindow = VipPayWindow(configService)

    /**
     * One extra buffer slot lets emit return without waiting for slow collectors; there is no
     * replay, so a signal sent while nobody collects is dropped.
     */
    private val mutableEvents = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val events = mutableEvents.asSharedFlow()

    /**
     * Same buffering rules as mutableEvents; only the emitter differs (subscriptionStatusChanged
     * instead of checkSubscriptionStatus).
     */
    private val mutableTabEvents = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val tabEvents = mutableTabEvents.asSharedFlow()

    /** The editor's names for [events] and [tabEvents] (collectors re-read SubscriptionRepo). */
    val vipInfo get() = events
    val subscriptionState get() = tabEvents

    /** The editor's handle on [refreshVipStatus]. */
    val statusRefresher = StatusRefresher

    object StatusRefresher {
        /**
         * With the default no-op callback this only rewrites the stored VIP fields.
         */
        fun refresh(callback: (Boolean) -> Unit = {}) = refreshVipStatus(callback)
    }

    var subApiCallback: ApiCallback<*>? = null

    /**
     * Set by the feature survey while it is under an onboarding pay window; called (on [scope])
     * when that window closes, so the survey shows itself.
     */
    var subWindowCallback: (() -> Unit)? = null

    /**
     * Set on each FragmentActivity resume and cleared only when that same instance is destroyed,
     * so a finished activity that was last resumed is not kept here.
     */
    var lastActivity: FragmentActivity? = null

    var mainScreenRef: SidebarActionHandler? = null

    /**
     * Guard for initialize(); set only after the account collector and lifecycle callbacks are
     * registered.
     */
    var initialized: Boolean = false

    var lastTouchType: Int = 0

    // Google 渠道登录成功时 Activity 不可用，等下一个页面 onResume 再展示 IAB 迁移弹窗
    var pendingIabTransfer: Boolean = false

    /**
     * True while the risk-limit overlay is attached; its dismiss resets it, so calls made while it
     * shows add nothing.
     */
    var riskAlertShowing: Boolean = false

    /**
     * 半窗曝光埋点 vip_halfwindow_exp
     */
    fun trackHalfWindowExposure(
        touchType: Int,
        uiProductId: String?,
        subId: String?,
        source: String?,
        extraParams: Map<String, Any>? = null,
        payWindowType: Int = 2
    ) {
        // Logged-out users still get a gid, so the event always carries an identifier key.
        val gid = Teemo.getGid()
        val country = RegionHelper.resolveRegion()
        val location = 4.toString() // 固定为 4
        // Tier label is computed from the stored VIP flag and level at call time, so a refresh
        // still in flight reports the previous tier.
        val vipLevelNum = toLabel(getVipMemberType())

        // Null ids and source become empty strings so every key is present; values are Any, so
        // touch_type and pay_window_type stay Int.
        val params = mutableMapOf<String, Any>(
            "gid" to gid,
            "app_version" to "2.0.0",
            "country_code" to country,
            "location" to location,
            "touch_type" to touchType,
            "ui_product_id" to (uiProductId ?: ""),
            "sub_id" to (subId ?: ""),
            "source" to (source ?: ""),
            "vip_level_now" to vipLevelNum,
            "pay_window_type" to payWindowType
        )

        // 合并额外参数
        extraParams?.let { params.putAll(it) }

        // extraParams were merged last, so any key they share with the defaults above (e.g.
        // source) replaces the default value.
        AnalyticsUtil.trackEventWithParams("vip_halfwindow_exp", params)
    }

    /**
     * 启动 VIP 服务：监听账号状态与应用生命周期
     */
    fun initialize() {
        // Repeat calls only log; the account collector and the lifecycle callbacks are registered
        // exactly once through this method.
        if (initialized) {
            SafeLogger.instance.warn(
                TAG,
                "VipManager 已经初始化，跳过重复初始化"
            )
            return
        }
        SafeLogger.instance.debug(TAG, "启动 VipManager")

        // Collected inside scope for as long as that scope lives; each emission triggers a new
        // network query.
        val accountStatus = AccountManager.accountChangeEvent
        scope.launch {
            // Each account status emission re-queries VIP state. The result lands in
            // SubscriptionRepo, so the completion is ignored here.
            accountStatus.collect { refreshVipStatus { } }
        }

        // Only resume and destroy do work: resume records the activity and retries a deferred IAB
        // transfer, destroy clears the stored reference.
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                if (activity is FragmentActivity) {
                    lastActivity = activity
                    // The flag was set by showIabTransferOnLogin when login had no live activity;
                    // that call clears it when it proceeds or on non-Google builds.
                    if (pendingIabTransfer) {
                        showIabTransferOnLogin(activity)
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                // Identity check: another activity may already have resumed and replaced the
                // reference, and that newer one must be kept.
                if (lastActivity === activity) {
                    lastActivity = null
                }
            }
        }
        // Registered on the application, so the callbacks fire for every activity in the process.
        MainApplication.instance.registerActivityLifecycleCallbacks(callbacks)
        SafeLogger.instance.debug(TAG, "已添加应用生命周期监听")

        initialized = true
    }

    /**
     * Every value goes through toString while keys stay as they are, e.g. {touch_type=2} becomes
     * {touch_type="2"}; ConcurrentHashMap admits no null values, so none need handling.
     */
    fun stringifyValues(input: ConcurrentHashMap<String, Any>): ConcurrentHashMap<String, String> {
        return ConcurrentHashMap(input.entries.associate { it.key to it.value.toString() })
    }

    /**
     * 账号登录成功时调用，尝试展示 IAB 权益迁移弹窗，仅 Google 渠道生效
     */
    fun showIabTransferOnLogin(activity: FragmentActivity?) {
        // Non-Google builds clear the pending flag so later resumes stop calling back here.
        if (!BuildConfig.IS_GOOGLE) {
            pendingIabTransfer = false
            return
        }
        SafeLogger.instance.debug(
            TAG,
            "accountLoginSuccess: 尝试调用权益迁移弹窗"
        )
        val configKey = configService.configKey()
        SafeLogger.instance.debug(
            TAG,
            "appId:$APP_ID configKey:$configKey"
        )
        // A null, finishing or destroyed activity defers the whole step; the flag makes the next
        // FragmentActivity resume call this method again.
        if (activity == null || !isActivityAlive(activity)) {
            pendingIabTransfer = true
            SafeLogger.instance.warn(
                TAG,
                "Google 渠道登录成功后 Activity 不可用，等待新页面 onResume 后再展示 IAB 迁移弹窗"
            )
            return
        }

        // Cleared before any request so later resumes don't repeat the transfer.
        pendingIabTransfer = false
        SafeLogger.instance.debug(
            TAG,
            "accountLoginSuccess: 使用 ${activity.javaClass.simpleName} 调用showIabTransferDialog"
        )

        // The transfer's completion: this is the only VIP refresh on the Google login path;
        // onAccountLoginSuccess skips the direct refresh for Google builds.
        val onTransferComplete = {
            SafeLogger.instance.debug(
                TAG,
                "onTransferComplete"
            )
            refreshVipStatus { }
        }
        // 先按 configKey + appId 查找窗口配置，找不到时使用默认配置
        val windowConfigs = SubscriptionCaches.windowConfigs
        // Key is configKey string-concatenated with APP_ID's decimal digits; when absent, the
        // entry stored under SubscriptionCaches.defaultValue is used instead.
        val windowConfig = windowConfigs[configKey + APP_ID]
            ?: windowConfigs[SubscriptionCaches.defaultValue]
        // With neither entry present the step stops here and no VIP refresh runs on this login.
        if (windowConfig == null) {
            showDebugReason("showIabTransferDialog: 配置未找到 configKey=$configKey appId=$APP_ID")
            return
        }

        // This requests only "subs" type SKUs. The pay SDK's transfer dialog is not part of this
        // build, so the loaded (or failed) SKU list ends the transfer step directly.
        TalneNix.getGoogleSkuList("subs", object : TalneNix.GoogleSkuListCallback {
            // Success and failure end the same way; neither the order id, the tokens nor the
            // failure message is read.
            override fun onComplete(orderId: String?, tokens: String) = onTransferComplete()

            override fun onFailed(msg: String) = onTransferComplete()
        })
    }

    /** 拉取单个 LoRA 分类对应的订阅商品 Tab。 */
    suspend fun fetchLoraSubscriptionTab(
        category: EntranceCategoryConfigListByGroupData.CategoryConfigList
    ): Result<LoraSubscriptionTabData?> =
        coroutineScope {
            // Both requests start before either is awaited. Only the product result decides
            // success or failure; a missing marketing module just leaves the banner null.
            val products = async { fetchProductListResult(category.entrance_biz_code) }
            // The marketing module is requested with the same entrance biz code as the products.
            val marketing = async { fetchMarketingModule(category.entrance_biz_code) }
            val productResult = products.await()
            // Banner is the first material's file_url in the top banner position; a null anywhere
            // on the chain, an empty material list or a blank URL all give null.
            val banner = marketing.await()?.marketing_info?.top_banner_position?.material_list
                ?.firstOrNull()?.file_url?.takeIf { it.isNotBlank() }
            // A failed product request passes through as a failed Result. A category with no paid
            // product gives success with null, so its tab is dropped without an error.
            productResult.map { productData ->
                if (!hasPaidProducts(productData.product_list)) {
                    null
                } else {
                    // defaultSelect is true only when the server sends default_select == 1; any
                    // other value, including 0, is false.
                    LoraSubscriptionTabData(
                        category.category_name,
                        category.entrance_biz_code,
                        category.scene_biz_code,
                        category.default_select == 1,
                        productData,
                        banner,
                    )
                }
            }
        }

    /**
     * Any SDK failure collapses to null, unlike fetchProductListResult, which keeps the error
     * message.
     */
    suspend fun fetchProductList(
        productBiz: String
    ): NewProductListsData? =
        suspendCancellableCoroutine { cont ->
            TalneNix.getNewEntranceProductListByBizCode(
                EntranceProductByBizCodeReqData(APP_ID, productBiz),
                object : TalneNix.RequestCallback<NewProductListsData> {
                    override fun onCallback(requestBody: NewProductListsData) {
                        cont.resume(requestBody)
                    }

                    override fun onFailure(error: ErrorData) {
                        cont.resume(null)
                    }
                }
            )
        }

    /**
     * The SDK error message is wrapped in an IllegalStateException so it survives Result.map in
     * fetchLoraSubscriptionTab as a failure.
     */
    suspend fun fetchProductListResult(productBiz: String): Result<NewProductListsData> =
        suspendCancellableCoroutine { cont ->
            TalneNix.getNewEntranceProductListByBizCode(
                EntranceProductByBizCodeReqData(APP_ID, productBiz),
                object : TalneNix.RequestCallback<NewProductListsData> {
                    override fun onCallback(requestBody: NewProductListsData) {
                        cont.resume(Result.success(requestBody))
                    }

                    override fun onFailure(error: ErrorData) {
                        cont.resume(Result.failure(IllegalStateException(error.message)))
                    }
                }
            )
        }

    /** 拉取营销模块数据，失败时返回 null。 */
    suspend fun fetchMarketingModule(moduleInfo: String): GetMarketingModule? =
        suspendCancellableCoroutine { cont ->
            TalneNix.getMarketingModuleDataRequest(
                GetMarketingModuleReqData(moduleInfo, APP_ID.toString(), VIP_GROUP_ID),
                object : TalneNix.RequestCallback<GetMarketingModule> {
                    override fun onCallback(requestBody: GetMarketingModule) {
                        cont.resume(requestBody)
                    }

                    // The error is dropped; callers read null as "no marketing data", and
                    // fetchLoraSubscriptionTab as "no banner".
                    override fun onFailure(error: ErrorData) {
                        cont.resume(null)
                    }
                }
            )
        }

    /** 拉取 LoRA 分类并组装订阅 Tab 列表。 */
    internal suspend fun fetchLoraSubscriptionTabs(): TabResult {
        val categories = fetchLoraCategories()
        // A failed category request returns at once with an empty list and true; no product
        // requests are made.
        if (categories.isFailure) {
            return toTabResult(emptyList(), true)
        }
        val list = categories.getOrDefault(emptyList())
        // An empty category list returns an empty list with false, distinguishing "nothing
        // configured" from a failed request.
        if (list.isEmpty()) {
            return toTabResult(emptyList(), false)
        }
        return coroutineScope {
            // All categories are fetched in parallel and awaitAll keeps their order; per-category
            // failures arrive as Result values rather than exceptions, so one bad category doesn't
            // cancel the rest.
            val tabs = list.map { category -> async { fetchLoraSubscriptionTab(category) } }
                .awaitAll()
            toTabResult(tabs, false)
        }
    }

    /** 查询会员状态并写入本地缓存，completion 返回是否为有效会员。 */
    fun refreshVipStatus(callback: (Boolean) -> Unit = {}) {
        // Logged-in users are queried by user id, guests by the Teemo gid; loginType below follows
        // the same login check.
        val uid = if (AccountManager.isLogin()) AccountManager.getUserId() else Teemo.getGid()
        // 账户类型 1登录账户 2游客账户
        val loginType = if (AccountManager.isLogin()) 1 else 2
        // An empty identifier answers false at once and sends no request.
        if (uid!!.isEmpty()) {
            SafeLogger.instance.warn(
                TAG,
                "无有效账号标识（uid/gid），跳过 VIP 状态查询"
            )
            callback(false)
            return
        }
        // An exception thrown while building or sending the request is reported as false, the same
        // as an SDK failure.
        try {
            val request = VipInfoByGroupReqData(APP_ID, VIP_GROUP_ID, loginType, uid)
            TalneNix.getVipInfoByGroup(
                request,
                object : TalneNix.RequestCallback<VipInfoData> {
                    override fun onCallback(requestBody: VipInfoData) {
                        val isVip = requestBody.is_vip
                        val usVip = requestBody.use_vip
                        val userLimitType = requestBody.limit_type
                        // All five fields are written before isVipEffective is read, so the
                        // completion is based on the values just received.
                        SubscriptionRepo.store.run {
                            putBoolean("user_is_vip", isVip)
                            putBoolean("user_use_vip", usVip)
                            putLong("user_limit_type", userLimitType.toLong())
                            // A missing membership stores level 0, which getVipMemberType and
                            // isPremiumMember treat as non-premium (premium needs a level above
                            // 1).
                            putLong("user_vip_level", requestBody.membership?.level?.toLong() ?: 0L)
                            putLong("user_expire_days", requestBody.expire_days.toLong())
                        }
                        // The reported result comes from SubscriptionRepo.isVipEffective, not the
                        // raw is_vip; the log shows both for comparison.
                        val resolvedIsVip = SubscriptionRepo.isVipEffective()
                        callback(resolvedIsVip)
                        SafeLogger.instance.debug(
                            TAG,
                            "查询会员信息成功，isVip=$isVip, resolvedIsVip=$resolvedIsVip"
                        )
                    }

                    // Failure leaves the previously cached fields untouched and reports false.
                    override fun onFailure(error: ErrorData) {
                        SafeLogger.instance.error(TAG, "获取 VIP 状态失败: ${error.message}", null)
                        callback(false)
                    }
                }
            )
        } catch (e: Exception) {
            SafeLogger.instance.error(TAG, "查询会员信息异常", e)
            callback(false)
        }
    }

    /** Tells a member that the product can't be bought again (VIP only buys lifetime items). */
    fun showAlreadyVipTip(activity: FragmentActivity) {
        ToastUtil.show(activity.getString(R.string.text_vip_already_member))
    }

    /**
     * After a VIP refresh: tells the collectors of [events] to re-read the subscription state (the
     * value carries nothing).
     */
    fun checkSubscriptionStatus() {
        // Emitted from a launch on scope, so it happens after the caller returns and never blocks
        // it.
        scope.launch { mutableEvents.emit(0) }
    }

    /** After the pay window's VIP fetch: tells the collectors of [tabEvents] to re-read the subscription state. */
    fun subscriptionStatusChanged() {
        scope.launch { mutableTabEvents.emit(0) }
    }

    fun isActivityAlive(activity: FragmentActivity): Boolean {
        // Alive means finish() has not been called and the activity is not destroyed; both must
        // hold.
        return !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Branches in order, e.g. not effective → NON_MEMBER whatever the level; effective with level
     * 2 → PREMIUM_MEMBER; effective with level 0 or 1 → STANDARD_MEMBER.
     */
    fun getVipMemberType(): VipMemberType {
        val isVipEffective = SubscriptionRepo.isVipEffective()
        val vipLevel = SubscriptionRepo.store.getLong("user_vip_level")
        return when {
            !isVipEffective -> VipMemberType.NON_MEMBER
            vipLevel > 1 -> VipMemberType.PREMIUM_MEMBER       // Premium 会员（level > 1）
            else -> VipMemberType.STANDARD_MEMBER
        }
    }

    /**
     * Same rule as the PREMIUM_MEMBER branch of getVipMemberType, reading the same stored level.
     */
    fun isPremiumMember(): Boolean {
        val isVip = SubscriptionRepo.isVipEffective()
        val vipLevel = SubscriptionRepo.store.getLong("user_vip_level")
        return isVip && vipLevel > 1
    }

    /** 账号登录成功：Google 渠道展示 IAB 迁移弹窗，其他渠道刷新 VIP 状态。 */
    fun onAccountLoginSuccess(activity: FragmentActivity) {
        if (BuildConfig.IS_GOOGLE) {
            showIabTransferOnLogin(activity)
            return
        }
        // Non-Google builds refresh right away; the refresh result lands in SubscriptionRepo, so
        // the completion does nothing.
        refreshVipStatus { }
    }

    /**
     * 购买商品，source 不为空时上报 vip_halfwindow_pay_click。
     */
    fun buyProduct(
        productData: ProductListData.ListData,
        activity: FragmentActivity,
        location: Int,
        touchType: Int = 2,
        source: String? = null,
        materialId: String? = null,
        payWindowType: Int = 2,
        callback: (Boolean) -> Unit
    ) {
        // 检查是否受限
        if (SubscriptionRepo.isVipRestricted()) {
            // Restricted accounts see the risk alert and get false with no tracking and no pay
            // request.
            showRiskLimitedMemberAlert(activity)
            callback(false)
            return
        }

        // material_id is added only when given; it feeds both the tracking map and the pay params
        // through reqParams.
        val extraParams = materialId?.let { mapOf("material_id" to it) }
        var pointParams: ConcurrentHashMap<String, Any>? = null
        // Click tracking needs a source; the tracking map gets product_id and source on top of
        // buildPurchaseParams.
        if (source != null) {
            pointParams = buildPurchaseParams(
                location = location,
                productData = productData,
                payWindowType = payWindowType,
                reqParams = extraParams,
                touchType = touchType
            )
            pointParams["touch_type"] = touchType
            pointParams["product_id"] = productData.product_id
            pointParams["source"] = source
        }
        if (pointParams != null) {
            AnalyticsUtil.trackEventWithParams("vip_halfwindow_pay_click", pointParams)
        }
        // A second, fresh buildPurchaseParams map goes to the pay request and the tracking map
        // (empty without a source) goes alongside; both have their values turned into strings by
        // stringifyValues first.
        TalneNixXmlLauncher.toPay(
            activity,
            productData,
            configService.configKey(),
            ConcurrentHashMap<String, Any>(stringifyValues(buildPurchaseParams(
                location = location,
                productData = productData,
                payWindowType = payWindowType,
                reqParams = extraParams,
                touchType = touchType
            ))),
            ConcurrentHashMap<String, Any>(pointParams?.let { stringifyValues(it) } ?: ConcurrentHashMap()),
            object : TalneNix.RequestCallback<ProgressCheckData> {
                override fun onCallback(requestBody: ProgressCheckData) {
                    SafeLogger.instance.debug(TAG, "buyProduct 支付成功 product_id=${productData.product_id}")
                    // The caller learns of success once the cached VIP fields are refreshed (the
                    // refresh calls back whether it succeeds or not).
                    payWindowHelper.prefetchVipInfo { callback(true) }
                }

                override fun onFailure(error: ErrorData) {
                    // Non-numeric error codes become -1 and fall into the generic failure toast
                    // branch.
                    val errorCode = error.error_code.toIntOrNull() ?: -1
                    when (errorCode) {
                        1 -> {
                            ToastUtil.show(
                                activity.getString(R.string.text_vip_repeat_purchase_error)
                            )
                            SafeLogger.instance.debug(TAG, "buyProduct 重复购买")
                        }
                        3 -> {
                            SafeLogger.instance.debug(TAG, "buyProduct 用户取消支付")
                        }
                        4, 5, 2 -> {
                            // 这些错误码不弹 toast
                            SafeLogger.instance.error(
                                TAG,
                                "buyProduct 支付失败: ${error.message}, code=$errorCode",
                                null
                            )
                        }
                        else -> {
                            ToastUtil.show(
                                activity.getString(R.string.text_vip_buy_failed)
                            )
                            SafeLogger.instance.error(
                                TAG,
                                "buyProduct 支付失败: ${error.message}, code=$errorCode",
                                null
                            )
                        }
                    }
                    // Every failure code, including a user cancel (3), reports false to the
                    // caller.
                    callback(false)
                }
            }
        )
    }

    /** 拉取 LoRA 分类列表。 */
    suspend fun fetchLoraCategories(): Result<List<EntranceCategoryConfigListByGroupData.CategoryConfigList>> =
        suspendCancellableCoroutine { cont ->
            val bizCode = if (configService.isOverseas()) "Picchi_LoraTab" else "Picchi_LoraTab_China"
            // Overseas builds use the global LoRA tab group, others the China group.
            TalneNix.entranceCategoryConfigListGyGroupRequest(
                EntranceCategoryConfigListByGroupReqData(bizCode, APP_ID.toString()),
                object : TalneNix.RequestCallback<EntranceCategoryConfigListByGroupData> {
                    override fun onCallback(requestBody: EntranceCategoryConfigListByGroupData) {
                        // A null data list becomes an empty success, which
                        // fetchLoraSubscriptionTabs treats as "no categories" rather than as a
                        // failure.
                        cont.resume(Result.success(requestBody.data.orEmpty()))
                    }

                    override fun onFailure(error: ErrorData) {
                        cont.resume(Result.failure(IllegalStateException(error.message)))
                    }
                }
            )
        }

    /** 组装支付埋点参数。 */
    fun buildPurchaseParams(
        location: Int,
        productData: ProductListData.ListData,
        payWindowType: Int,
        reqParams: Map<String, Any>?,
        touchType: Int,
    ): ConcurrentHashMap<String, Any> =
        ConcurrentHashMap<String, Any>().apply {
            put("app_version", "2.0.0")
            put("gid", Teemo.getGid())
            put("country_code", RegionHelper.resolveRegion())
            put("virtual_coin_appid", APP_ID.toString())
            put("location", location.toString())
            // 永久商品（类型 4）没有订阅周期
            val isLifetime = ProductListHelper.getProductType(productData) == 4
            // Example: a lifetime product with sub_period 12 still reports "0"; any other product
            // type reports its own period as a string.
            put("sub_period", (if (isLifetime) 0 else productData.sub_period).toString())
            put("vip_level_now", toLabel(getVipMemberType()))
            // pay_window_type and touch_type stay Int here; buyProduct turns them into strings via
            // stringifyValues before the pay call.
            put("pay_window_type", payWindowType)
            put("touch_type", touchType)
            // reqParams go in last, so a key they share with the entries above overwrites them.
            reqParams?.forEach { put(it.key, it.value) }
        }

    /** 按商品 ID 查询商品后发起购买。 */
    fun queryAndBuyProduct(
        productId: String,
        activity: FragmentActivity,
        location: Int,
        source: String?,
        callback: (Boolean) -> Unit
    ) {
        // Checked before the network query so restricted users cause no request; buyProduct checks
        // the same flag again.
        if (SubscriptionRepo.isVipRestricted()) {
            showRiskLimitedMemberAlert(activity)
            callback(false)
            return
        }
        TalneNix.queryProductByIds(
            QueryProductByIdsData(productId, RegionHelper.resolveRegion()),
            object : TalneNix.RequestCallback<ProductListData> {
                override fun onCallback(requestBody: ProductListData) {
                    // The response may hold several products; only an exact product_id match is
                    // bought, otherwise false.
                    val product = requestBody.data.find { it.product_id == productId }
                    if (product == null) {
                        callback(false)
                        return
                    }
                    // Uses buyProduct's defaults: touchType 2, payWindowType 2 and no material id.
                    buyProduct(product, activity, location, source = source, callback = callback)
                }

                override fun onFailure(error: ErrorData) {
                    callback(false)
                }
            }
        )
    }

    /** 读取剪贴板兑换码，必要时弹出兑换码弹窗；返回是否已处理。 */
    suspend fun showClipboardRedeemIfNeeded(activity: FragmentActivity): Boolean {
        // The coordinator decides first; this method only falls back to its own dialog when the
        // coordinator left the text unhandled.
        val clipboardResult = ClipboardRedeemCoordinator.onAppWillEnterForeground(activity)
        val handleResult = clipboardResult.result
        // ShownPopup means the coordinator already showed its own popup, so it counts as handled.
        if (handleResult == ClipboardRedeemHandleResult.ShownPopup) {
            return true
        }
        // Any result other than ShownPopup or NotHandled ends with false and no dialog.
        if (handleResult != ClipboardRedeemHandleResult.NotHandled) {
            return false
        }
        // A NotHandled result without clipboard text also ends with false.
        val clipboardText = clipboardResult.clipboardText ?: return false
        val trimmed = clipboardText.trim()
        if (trimmed.isEmpty()) {
            SafeLogger.instance.warn("VipPayWindow", "打开兑换码弹窗失败，剪贴板内容为空")
            return false
        }
        // Main.immediate skips a redispatch when already on the main thread; the dialog's own
        // return value is the result.
        return withContext(Dispatchers.Main.immediate) {
            payWindowHelper.openRedeemCodeDialog(activity, trimmed)
        }
    }

    /** 显示 LoRA 订阅 Tabs 弹窗。 */
    fun showLoraSubscriptionTabs(
        activity: FragmentActivity?,
        isJustShowSubscriptionShop: Boolean,
        touchType: Int,
        materialId: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        // Falls back to lastActivity; with neither, it reports false before any HUD or request.
        val targetActivity = activity ?: lastActivity ?: run {
            SafeLogger.instance.error(TAG, "无法获取 Activity，无法显示 LoRA 订阅 Tabs", null)
            callback?.invoke(false)
            return
        }
        // The HUD goes up before the async fetch; every branch below dismisses it before reporting
        // or showing anything.
        LoadingHudState.show(3)
        scope.launch {
            when (val productBizList = fetchLoraSubscriptionTabs()) {
                TabResult.Failure -> {
                    LoadingHudState.dismiss()
                    callback?.invoke(false)
                    ToastUtil.show(
                        MainApplication.instance.getString(R.string.texting_network_error)
                    )
                }
                is TabResult.Success -> {
                    LoadingHudState.dismiss()
                    if (productBizList.tabs.isEmpty()) {
                        callback?.invoke(false)
                        ToastUtil.show("暂无商品")
                        return@launch
                    }
                    // The caller's callback is parked on payWindowHelper so later purchase steps
                    // can report it; the error paths here report it through finishLoraPurchase.
                    payWindowHelper.payCallback = callback
                    // Only tabs with at least one paid product stay; if none remain, the parked
                    // callback gets false.
                    val filtered = productBizList.tabs.filterTo(ArrayList()) { og ->
                        hasPaidProducts(og.product.product_list)
                    }

                    if (filtered.isEmpty()) {
                        finishLoraPurchase(false)
                        ToastUtil.show("暂无商品")
                        return@launch
                    }
                    try {
                        // First tab whose defaultSelect is true, else 0. Example: flags [false,
                        // true, true] give 1; [false, false] give 0.
                        val defaultIndex = filtered.map { it.defaultSelect }.indexOf(true).takeIf { it >= 0 } ?: 0
                        val selectedTab = filtered[defaultIndex]

                        // 保存状态供支付回调使用
                        val selectedData = selectedTab.product
                        // The pay window state is seeded from the default tab only;
                        // ShopTabProductUpdater is handed every filtered tab.
                        payWindowHelper.retainPopups = selectedData.retain_popup
                        payWindowHelper.productList = selectedData.product_list
                        payWindowHelper.selectedProductKey = findDefaultProductId(selectedData.product_list)
                        payWindowHelper.pageState = touchType

                        val subscriptionTabs = filtered.map { tab ->
                            val productData = tab.product
                            // 永久商品（类型 4）不进普通商品列表
                            val listData = productData.product_list.filter { lft -> lft.product_type != 4 }
                            // Only the picchi_base_svip scene gets the dark theme; every other
                            // scene is light.
                            val theme = if (tab.sceneBizCode == "picchi_base_svip") {
                                LoraSubscriptionTheme.DARK
                            } else {
                                LoraSubscriptionTheme.LIGHT
                            }
                            val isDarkTheme = theme == LoraSubscriptionTheme.DARK
                            // toShopItem is called with false for these list items and with true
                            // for the lifetime item below.
                            val flatPList = listData.mapTo(ArrayList()) { pItem ->
                                with(payWindowHelper) { pItem.toShopItem(false) }
                            }

                            // 永久商品（用于底部横条）
                            val customPermanentItem = if (!isJustShowSubscriptionShop) {
                                // With isJustShowSubscriptionShop set no lifetime item is
                                // attached, even if the tab has one; otherwise the first type-4
                                // product is used.
                                productData.product_list.firstOrNull { item -> item.product_type == 4 }?.let {
                                    with(payWindowHelper) { it.toShopItem(true) }
                                }
                            } else {
                                null
                            }

                            // The tab id is the entrance biz code, which the tab-select handler
                            // matches on.
                            SubscriptionShopTab(
                                tab.entranceBizCode,
                                tab.categoryName,
                                tab.defaultSelect,
                                isDarkTheme,
                                flatPList,
                                findDefaultProductId(productData.product_list),
                                customPermanentItem,
                                tab.banner
                            )
                        }

                        // subscriptionTabs maps filtered one to one, so defaultIndex points at the
                        // same tab in both lists.
                        val defaultShopTab = subscriptionTabs[defaultIndex]
                        // Exposure uses source "1" and, as sub_id, the default tab's product ids
                        // joined with commas, e.g. "a,b,c".
                        trackHalfWindowExposure(
                            touchType,
                            payWindowHelper.selectedProductKey,
                            defaultShopTab.shopList.joinToString(",") { it.productId },
                            "1",
                            materialId?.let {
                                mapOf(
                                    "material_id" to materialId,
                                )
                            }
                        )

                        // The dialog gets the default tab's items, selected id and lifetime item
                        // plus all tabs and defaultIndex; the lambdas then handle buy, feedback,
                        // privacy policy, membership agreement, redeem code, token recharge and
                        // close, in that order.
                        SubscriptionShopDialogFragment.show(
                            targetActivity.supportFragmentManager,
                            false,
                            true,
                            defaultShopTab.shopList,
                            defaultShopTab.selectedId,
                            defaultShopTab.singleShopItem,
                            defaultShopTab.banner,
                            !configService.isOverseas(),
                            isPremiumMember(),
                            subscriptionTabs,
                            defaultIndex,
                            { item ->
                                // Buys the tapped product from the selected tab's list; unknown
                                // ids are ignored.
                                payWindowHelper.productList?.firstOrNull { it.product_id == item.productId }
                                    ?.let { payWindowHelper.payProduct(it, targetActivity, false, touchType, materialId) }
                            },
                            { AppSupportUtil.reportAndOpenFeedback(targetActivity) },
                            {
                                AppSupportUtil.openWebPage(
                                    targetActivity, AppSupportUtil.privacyPolicyUrl, R.string.privacy_policy, false
                                )
                            },
                            {
                                AppSupportUtil.openWebPage(
                                    targetActivity, AppSupportUtil.membershipAgreementUrl, R.string.membership_agreement, false
                                )
                            },
                            { payWindowHelper.openRedeemCode(targetActivity) },
                            {
                                // vipType is null, so the recharge page receives touch_type 2.
                                routeSubscriptionTarget(
                                    SubscriptionViewTarget.TOKEN_RECHARGE,
                                    targetActivity,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null
                                )
                            },
                            { proceed -> payWindowHelper.requestClose(targetActivity, proceed) },
                            null,
                            ShopTabProductUpdater(filtered, payWindowHelper)
                        )
                    } catch (e: Exception) {
                        // Any exception while building or showing the dialog reports false and
                        // clears the pay window state.
                        SafeLogger.instance.error("VipPayWindow", "打开 LoRA 订阅 Tabs 失败", e)
                        finishLoraPurchase(false)
                        payWindowHelper.clearState()
                    }
                }
            }
        }
    }

    /** Reports the LoRA purchase result once and drops the callback. */
    private fun finishLoraPurchase(success: Boolean) {
        // The field is nulled after the call, so a repeated call invokes nothing.
        payWindowHelper.payCallback?.invoke(success)
        payWindowHelper.payCallback = null
    }

    /**
     * 显示受限会员权益提示弹窗。
     */
    fun showRiskLimitedMemberAlert(activity: FragmentActivity?) {
        val targetActivity = activity ?: lastActivity
        // Falls back to lastActivity; with no live activity it only logs.
        if (targetActivity == null || !isActivityAlive(targetActivity)) {
            SafeLogger.instance.warn(TAG, "无法显示灰黑产会员权益限制弹窗")
            return
        }
        scope.launch {
            // Checked again because the activity may finish before the launched task runs.
            if (!isActivityAlive(targetActivity)) {
                return@launch
            }
            // The overlay is a full-size ComposeView added onto the window's decor view, not a
            // dialog.
            val decorView = targetActivity.window.decorView as? ViewGroup ?: return@launch
            // 避免重复叠加弹窗
            if (riskAlertShowing) {
                return@launch
            }
            riskAlertShowing = true
            val composeView = ComposeView(targetActivity)

            // Removes the view from whatever parent holds it and re-allows the alert; both the
            // button and the overlay's own dismiss call it.
            fun dismiss() {
                (composeView.parent as? ViewGroup)?.removeView(composeView)
                riskAlertShowing = false
            }

            composeView.setContent {
                PicchiTheme {
                    val colors = LocalPicchiColors.current
                    // The single confirm button's action is dismiss, so it only closes the
                    // overlay.
                    val confirmButton = AlertInfo.BtnInfo(
                        getAppString(2131952307),
                        colors.contentWhite,
                        TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                        ),
                        colors.backgroundBtnBlack,
                        null,
                        ::dismiss,
                    )
                    FullScreenAlertOverlay(
                        true,
                        AlertInfo(
                            AlertInfo.TitleInfo(getAppString(2131953561), TextAlign.Start),
                            AlertInfo.TitleInfo(getAppString(2131953507), TextAlign.Start),
                            listOf(confirmButton),
                            AlertInfo.BtnStyle.HORIZONTAL,
                            colors.backgroundPrimaryWhite,
                            false,
                        ),
                        ::dismiss,
                    )
                }
            }
            // MATCH_PARENT in both directions so the overlay covers the whole window.
            decorView.addView(
                composeView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }

    /**
     * 根据会员状态选择目标页面并打开。
     */
    fun showSubscriptionEntry(
        activity: FragmentActivity?,
        vipType: Int?,
        payTarget: Int? = null,
        productType: Int? = null,
        source: String? = null,
        materialId: Map<String, Any>? = null,
        callback: ((Boolean) -> Unit)? = null,
    ) {
        val isVip = SubscriptionRepo.isVipEffective()
        val isMax = isPremiumMember()
        val contract = SubscriptionRepo.hasValidContract()
        // Examples: premium with a valid contract → RENEWAL_MANAGEMENT; premium without one → NONE
        // (nothing opens); standard member → MAX; non-member → PRO_MAX.
        val target = when {
            isVip && isMax -> if (contract) SubscriptionViewTarget.RENEWAL_MANAGEMENT else SubscriptionViewTarget.NONE
            isVip -> SubscriptionViewTarget.MAX
            else -> SubscriptionViewTarget.PRO_MAX
        }
        // Only the two pay-page targets keep the callback and reset the popup flags; NONE and
        // RENEWAL_MANAGEMENT answer false at once.
        if (target == SubscriptionViewTarget.PRO_MAX || target == SubscriptionViewTarget.MAX) {
            payWindowHelper.finishCallback = callback
            payWindowHelper.isPopupShowing = false
            payWindowHelper.isPopupDismissed = false
            payWindowHelper.isPopupPending = false
        } else {
            callback?.invoke(false)
        }
        // No maxBizCode is passed from this entry.
        routeSubscriptionTarget(
            target,
            activity,
            vipType,
            payTarget,
            productType,
            source,
            materialId,
            null,
        )
    }

    /**
     * 打开 MAX 会员订阅页。
     */
    fun openMaxSubscribePage(
        activity: FragmentActivity?,
        vipType: Int?,
        payTarget: Int?,
        productType: Int?,
        source: String?,
        materialId: Map<String, Any>?,
        maxBizCode: String?
    ) {
        val targetActivity = activity ?: lastActivity ?: run {
            SafeLogger.instance.error(TAG, "无法获取 Activity，无法显示订阅页面", null)
            return
        }

        val isOverseas = configService.isOverseas()
        val configKey = when {
            isOverseas -> "Picchi-SubscribeTab-VipCenter-SVIP"
            isOverseas -> "Picchi-SubscribeTab-VipCenter"
            else -> "Picchi-SubscribeTab-SVIP"
        }
        // The max tab group depends only on overseas vs China; maxBizCode from the caller is
        // passed through separately.
        val bizCode = if (configService.isOverseas()) "Picchi_SubscribeTab_max" else "Picchi_SubscribeTab_China_max"

        payWindowHelper.openSubscribePage(
            targetActivity, vipType, payTarget, productType, source, materialId, maxBizCode, configKey, bizCode
        )
    }

    /**
     * 打开 Pro 会员订阅页。
     */
    fun openProSubscribePage(
        activity: FragmentActivity?,
        vipType: Int?,
        payTarget: Int?,
        productType: Int?,
        source: String?,
        materialId: Map<String, Any>?,
        maxBizCode: String?
    ) {
        val targetActivity = activity ?: lastActivity ?: run {
            SafeLogger.instance.error(TAG, "无法获取 Activity，无法显示订阅页面", null)
            return
        }
        // The Pro page uses the helper's own configKey and the standard (non-max) tab group for
        // the region.
        val configKey = configService.configKey()
        val bizCode = if (configService.isOverseas()) "Picchi_SubscribeTab" else "Picchi_SubscribeTab_China"

        payWindowHelper.openSubscribePage(
            targetActivity, vipType, payTarget, productType, source, materialId, maxBizCode, configKey, bizCode
        )
    }

    /**
     * 根据 [target] 打开对应的支付页、续费管理页或 Token 充值页。
     */
    fun routeSubscriptionTarget(
        target: SubscriptionViewTarget,
        activity: FragmentActivity?,
        vipType: Int?,
        payTarget: Int?,
        productType: Int?,
        source: String?,
        materialId: Map<String, Any>?,
        maxBizCode: String?,
    ) {
        when (target) {
            // NONE opens nothing and has no callback to answer.
            SubscriptionViewTarget.NONE -> Unit
            SubscriptionViewTarget.RENEWAL_MANAGEMENT -> {
                val resolvedActivity = activity ?: lastActivity ?: run {
                    SafeLogger.instance.error(
                        TAG,
                        "无法获取 Activity，无法显示续费管理页",
                        null
                    )
                    return
                }

                // A failure to open is only logged; this path has no callback to report it to.
                try {
                    // The manager page refreshes the VIP state when it closes.
                    VipManagerLauncher.openManager(
                        resolvedActivity,
                        APP_ID,
                        2132018386,
                        "2131231585",
                        VIP_GROUP_ID,
                        "",
                        "",
                        object : TalneNixXmlLauncher.LifecycleListener {
                            override fun onHide() {
                                // The VIP fetch runs each time the manager page hides; the
                                // completion does nothing.
                                payWindowHelper.prefetchVipInfo { }
                            }
                        }
                    )
                    SafeLogger.instance.debug(
                        "VipPayWindow",
                        "打开续费管理页: appId=$APP_ID"
                    )
                } catch (e: Exception) {
                    SafeLogger.instance.error("VipPayWindow", "打开续费管理页失败", e)
                }
            }
            SubscriptionViewTarget.MAX -> openMaxSubscribePage(
                activity, vipType, payTarget, productType, source, materialId, maxBizCode
            )
            SubscriptionViewTarget.PRO_MAX -> openProSubscribePage(
                activity, vipType, payTarget, productType, source, materialId, maxBizCode
            )
            SubscriptionViewTarget.TOKEN_RECHARGE -> {
                val resolvedActivity = activity ?: lastActivity ?: run {
                    SafeLogger.instance.error(
                        TAG,
                        "无法获取 Activity，无法显示 Token 充值页面",
                        null
                    )
                    return
                }
                // vipType is used as the touch type here; null gives 2.
                val resolvedTouchType = vipType ?: 2
                val intent = Intent(resolvedActivity, TokenRechargeActivity::class.java)
                    .putExtra("biz_code", "Picchi_TokenTab")
                    .putExtra("touch_type", resolvedTouchType)
                resolvedActivity.startActivity(intent)
            }
        }
    }

    /**
     * 会员用户入口：按会员等级与续费合约选择 MAX 升级页、续费管理页或 Pro 页。
     */
    fun showSubscriptionForVip(
        activity: FragmentActivity?,
        vipType: Int? = null,
        payTarget: Int? = null,
        productType: Int? = null,
        source: String? = null,
    ) {
        val hasVipMe = SubscriptionRepo.isVipEffective()
        val isMax = isPremiumMember()
        val contract = SubscriptionRepo.hasValidContract()
        val isOverseas = configService.isOverseas()
        // Premium goes to renewal only in China with a contract, else MAX; a standard member with
        // a contract goes to PRO_MAX overseas and MAX in China; everyone else goes to PRO_MAX.
        val target = if (hasVipMe && isMax) {
            if (contract && !isOverseas) SubscriptionViewTarget.RENEWAL_MANAGEMENT else SubscriptionViewTarget.MAX
        } else if (hasVipMe && contract) {
            if (isOverseas) SubscriptionViewTarget.PRO_MAX else SubscriptionViewTarget.MAX
        } else {
            SubscriptionViewTarget.PRO_MAX
        }
        val maxBizCode = if (configService.isOverseas()) {
            "Picchi_SubscribeTab_max"
        } else {
            "Picchi_SubscribeTab_China_max"
        }
        routeSubscriptionTarget(
            target,
            activity,
            vipType,
            payTarget,
            productType,
            source,
            null,
            if (hasVipMe && !isMax && (!contract || isOverseas)) maxBizCode else null,
        )
    }

    /**
     * 打开会员主页。
     */
    fun openMemberHomePage(
        activity: FragmentActivity?,
        touchType: Int?,
        location: Int?,
        reopenAfterClose: Boolean
    ) {
        val targetActivity = activity ?: lastActivity ?: run {
            SafeLogger.instance.error(TAG, "无法获取 Activity，无法显示会员主页", null)
            return
        }
        val payWindow = payWindowHelper
        // Task-entry fields are reset first so values from an earlier opening don't carry over.
        payWindow.reopenAfterClose = false
        payWindow.taskEntryActivity = null
        // touchType 4 marks an opening from the task entry; only then are reopenAfterClose and the
        // activity kept.
        val fromTaskEntry = touchType != null && touchType == 4
        payWindow.fromTaskEntry = fromTaskEntry
        if (fromTaskEntry) {
            payWindow.reopenAfterClose = reopenAfterClose
            payWindow.taskEntryActivity = targetActivity
        }
        val configKey = configService.configKey()
        val args = TalneNixWindowConfig.PointArgs()
        if (touchType != null) {
            args.touch = touchType
        }
        if (location != null) {
            args.location = location
        }
        // Both maps have their values turned into strings through VipPayWindow.toStringMap before
        // being handed to the SDK args.
        args.customParams = VipPayWindow.toStringMap(VipPayWindow.buildCustomParams(null))
        args.transferData = VipPayWindow.toStringMap(
            payWindow.buildTransferData(location = location, touchType = touchType)
        )
        // Raised before showPayPage; this method lowers it only when the call throws.
        payWindow.isOpening.value = true
        try {
            TalneNixXmlLauncher.showPayPage(targetActivity, configKey, args, VipPayWindowCallback(payWindow))
            SafeLogger.instance.debug(
                "VipPayWindow",
                "打开会员主页: configKey=$configKey, appId=$APP_ID"
            )
        } catch (e: Exception) {
            SafeLogger.instance.error("VipPayWindow", "打开会员主页失败", e)
            payWindow.isOpening.value = false
        }
    }
}
