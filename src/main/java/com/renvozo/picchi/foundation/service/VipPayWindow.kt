/*
 * Drives a subscription purchase through the TalneNix pay SDK: it opens the SDK's pay page or pay
 * window with analytics parameters, buys a chosen product, and on a cancel or a close request may
 * show a retention popup that offers a retained product. Mutable fields hold the flow's shared
 * state. The pending popups, selected product key and product list are read by requestClose and
 * showRetentionPopup. The one-shot payCallback and finishCallback are cleared by invokePayCallback
 * and finishFlow. After a successful purchase, and once at construction, prefetchVipInfo fetches
 * the user's VIP status, writes it to SubscriptionRepo.store and calls
 * VipManager.subscriptionStatusChanged.
 */
package com.renvozo.picchi.foundation.service

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.main.MainApplication
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.NewProductListsData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.VipInfoByGroupReqData
import com.renvozo.library.talnenix.bean.VipInfoData
import com.renvozo.library.mtsubxml.TalneNixWindowConfig
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.subscription.RetentionPopupFragment
import com.renvozo.picchi.business.subscription.RetentionPopupSelector
import com.renvozo.picchi.business.subscription.RetentionTriggerTiming
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.business.subscription.model.RetentionPopupConfig
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.AppSupportUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import toast.ToastUtil
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * config supplies the bind id for purchases, the config key for redeem codes, and the isGoogle
 * flag that picks the full pay page over the window and turns off the must-check box on shop
 * items.
 */
class VipPayWindow(
    private val config: SubscribeTabHelper,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // ── Internal flow management ──────────────────────────────────────────────

    var finishCallback: ((Boolean) -> Unit)? = null
    /**
     * Within this class these flags are only ever set back to false, all three together, by
     * finishFlow.
     */
    var isPopupShowing = false
    var isPopupDismissed = false
    var isPopupPending = false

    // ── Payment state ─────────────────────────────────────────────────────────

    var payCallback: ((Boolean) -> Unit)? = null
    /**
     * openSubscribePage resets isPaying to false and fragmentActivity to null before each window
     * opens.
     */
    var isPaying = false
    var fragmentActivity: FragmentActivity? = null

    // ── Pending data ──────────────────────────────────────────────────────────

    var retainPopups: List<NewProductListsData.RetainPopup>? = null
    /**
     * requestClose and showRetentionPopup need selectedProductKey to be non-null before any
     * retention popup can appear. clearState nulls this field and the fields around it, but leaves
     * isAutoRenew as it is.
     */
    var selectedProductKey: String? = null
    /**
     * Searched for the entry whose product_id equals selectedProductKey, so the popup can reuse
     * that product's check_tips.
     */
    var productList: List<ProductListData.ListData>? = null
    var sourceKey: String? = null
    var isAutoRenew = false

    var pageState = 2

    // ── Loading ───────────────────────────────────────────────────────────────

    val loadingFlow = MutableStateFlow(false)
    /**
     * loadingFlow becomes true when a pay window is opened, and this class sets it back to false
     * only if opening throws. loadingState is the read-only view of it.
     */
    val loadingState: StateFlow<Boolean> = loadingFlow.asStateFlow()

    /** Raised by VipManager.openMemberHomePage while the member page opens (cold-start watchdog reads it). */
    val isOpening = MutableStateFlow(false)

    // ── Task entry (member page opened from the task entry, touch type 4) ────

    var fromTaskEntry = false
    var reopenAfterClose = false
    var taskEntryActivity: FragmentActivity? = null

    // ── Init ──────────────────────────────────────────────────────────────────

    init {
        // Each new instance starts a VIP fetch at once with a no-op finish. Its result is still
        // stored and still triggers the subscription status notification.
        prefetchVipInfo { }
    }

    // ── Retention popup ───────────────────────────────────────────────────────

    private fun dismissRetentionPopup(activity: FragmentActivity) {
        // Uses the same tag that showRetentionPopup passes to fragment.show. If no fragment is
        // found, or it is of another type, nothing happens.
        val fragment = activity.supportFragmentManager.findFragmentByTag("RetentionPopupDialogFragment")
        (fragment as? RetentionPopupFragment)?.dismiss()
    }

    // ── Event builder ─────────────────────────────────────────────────────────

    private fun buildEventParams(
        location: Int?,
        productData: ProductListData.ListData? = null,
        customParams: Map<String, Any>? = null,
        touch: Int? = null,
    ): ConcurrentHashMap<String, Any> {
        // Fixed keys go in first, then touch_type when given, then sub_period from the product,
        // and customParams last, so a custom entry overwrites any base key of the same name.
        // Example: a null location with a product_type 4 product gives location "1" and sub_period
        // "0".
        val params = ConcurrentHashMap<String, Any>()
        params["app_version"] = "2.0.0"
        params["gid"] = Teemo.getGid()
        params["country_code"] = RegionHelper.resolveRegion()
        params["virtual_coin_appid"] = "YOUR_APP_ID"
        params["location"] = (location ?: 1).toString()
        params["vip_level_now"] = toLabel(VipManager.getVipMemberType())
        // buildCustomParams in the companion sets the same value, so both maps sent to the SDK
        // agree on it.
        params["pay_window_type"] = 2
        if (touch != null) {
            params["touch_type"] = touch
        }
        productData?.let { data ->
            // Lifetime products (type 4) report a sub period of 0
            val period = if (data.product_type == 4) {
                0
            } else {
                data.sub_period
            }
            params["sub_period"] = period.toString()
        }
        // A caller can override a base key here, for example by passing its own location.
        customParams?.forEach { (key, value) ->
            params[key] = value
        }
        return params
    }

    /** The event params of the member page's order data (see [buildEventParams]). */
    fun buildTransferData(location: Int?, touchType: Int?): ConcurrentHashMap<String, Any> =
        buildEventParams(location, touch = touchType)

    /**
     * Each value becomes its toString form, so 2 turns into "2", because the SDK's point args and
     * pay call are given string-valued maps.
     */
    private fun Map<String, Any>.toConcurrentMap(): ConcurrentHashMap<String, String> = toStringMap(this)

    // ── Navigation ────────────────────────────────────────────────────────────

    // ── Product purchase ──────────────────────────────────────────────────────

    fun payProduct(
        productData: ProductListData.ListData,
        activity: FragmentActivity,
        isRetention: Boolean,
        touchType: Int,
        materialId: String?,
    ) {
        val isVip = SubscriptionRepo.isVipEffective()
        val isLifetime = productData.product_type == 4
        // An effective VIP may still buy a lifetime product from the normal window, but nothing
        // from a retention popup. Examples: VIP with a monthly product is blocked; VIP with a
        // lifetime product outside retention goes on; a non-VIP is never blocked.
        val blocked = isVip && (isRetention || !isLifetime)
        if (blocked) {
            VipManager.showAlreadyVipTip(activity)
            // Reports failure to the waiting caller and clears the callback, so it fires at most
            // once.
            invokePayCallback(false)
            return
        }
        // material_id is added only when the caller passed one; otherwise no extra key is sent.
        val extraParams = if (materialId != null) mapOf("material_id" to materialId) else null
        // clickParams is tracked and then sent to the SDK as transfer data, so only the transfer
        // data carries product_id and source.
        val clickParams = buildEventParams(4, productData, extraParams, touchType)
        clickParams["touch_type"] = touchType
        clickParams["product_id"] = productData.product_id
        clickParams["source"] = "1"
        AnalyticsUtil.trackEventWithParams("vip_halfwindow_pay_click", clickParams)
        // A second map built from the same inputs becomes the custom params. It has touch_type,
        // but not product_id or source.
        val customParams = buildEventParams(4, productData, extraParams, touchType).toConcurrentMap()
        val transferData = clickParams.toConcurrentMap()
        // Copies the string-valued maps into the Any-valued map type that toPay takes.
        TalneNixXmlLauncher.toPay(
            activity,
            productData,
            config.bindId(),
            ConcurrentHashMap<String, Any>(customParams),
            ConcurrentHashMap<String, Any>(transferData),
            object : TalneNix.RequestCallback<ProgressCheckData> {
                // A retention purchase closes its popup and drops the pending store data first.
                // The VIP refresh then runs before success is reported, so payCallback sees the
                // updated SubscriptionRepo values. Its finish also runs when the fetch fails.
                override fun onCallback(requestBody: ProgressCheckData) {
                    if (isRetention) {
                        dismissRetentionPopup(activity)
                        clearState()
                    }
                    prefetchVipInfo {
                        invokePayCallback(true)
                    }
                }

                // The popup closes on every failure, but state is kept and payCallback is not
                // called on this path.
                override fun onFailure(error: ErrorData) {
                    if (isRetention) {
                        dismissRetentionPopup(activity)
                    }
                    // Only code 1 and unlisted codes show a toast. Codes 2, 4 and 5 are only
                    // logged, and the three cancel codes may lead to a retention offer.
                    when (error.error_code.toInt()) {
                        1 -> {
                            val message = activity.getString(2131952924)
                            ToastUtil.show(message)
                            SafeLogger.instance.debug("VipPayWindow", "重复购买: $message")
                        }

                        2 -> SafeLogger.instance.debug("VipPayWindow", "需要登录")

                        // Only a cancel from the normal window asks for the CLOSE retention popup.
                        // A cancel during a retention purchase does not, so popups never chain.
                        3, 22, 20004 -> {
                            SafeLogger.instance.debug("VipPayWindow", "用户取消支付")
                            if (!isRetention) {
                                handlePaymentCancel(activity)
                            }
                        }

                        4 -> SafeLogger.instance.debug("VipPayWindow", "购买错误: ${error.message}")

                        5 -> SafeLogger.instance.debug("VipPayWindow", "购买被阻断")

                        else -> {
                            val message = activity.getString(2131953284)
                            ToastUtil.show(message)
                            SafeLogger.instance.error("VipPayWindow", "支付失败: ${error.message}", null)
                        }
                    }
                }
            }
        )
    }

    private fun handlePaymentCancel(activity: FragmentActivity) {
        // Runs in the activity's lifecycleScope. It passes no popup, so showRetentionPopup picks
        // one for CLOSE timing; onClosed is a no-op because the store is still open.
        activity.lifecycleScope.launch {
            showRetentionPopup(activity, RetentionTriggerTiming.CLOSE, null) { }
        }
    }

    // ── State reset ───────────────────────────────────────────────────────────

    fun clearState() {
        // The flags, payCallback and isAutoRenew are left as they are.
        retainPopups = null
        selectedProductKey = null
        productList = null
        sourceKey = null
    }

    // ── Extension helper ──────────────────────────────────────────────────────

    fun ProductListData.ListData.toShopItem(isSingleProduct: Boolean): SubscriptionShopItem {
        val productId = this.product_id

        val productName = this.product_name

        // product_price.price is in hundredths of the unit and is formatted with the default
        // locale: symbol "$" and 1999 give "$19.99". Without a product_price, the server's
        // price_show_text is used as it stands.
        val price = if (this.product_price != null) {
            "${this.product_price!!.money_symbol}${String.format("%.2f", this.product_price!!.price / 100.0)}"
        } else {
            this.price_show_text
        }

        // Any non-empty promotion_banner marks the item popular and becomes its banner text.
        val showBanner = this.promotion_banner.isNotEmpty()

        val promotionText = this.promotion_banner

        val subscriptionDesc = this.sub_period_desc

        // Every value of preferred except -1 turns the free tag on.
        val showFreeTag = this.preferred != -1

        // A single product puts product_desc beside its button, and several products put
        // main_explain on the buy button.
        val buttonDesc = this.button_explain?.main_explain ?: ""

        val singleDesc = if (isSingleProduct) this.product_desc else null

        val hintContent = this.check_box.explain

        val agreementText = this.check_box.link_words

        val alertHint = this.check_box.check_tips

        // The check box is forced only when config.isGoogle() is false and both must_check and
        // show_flag are set. showFlag is still passed through on its own.
        val useCheckBox = !config.isGoogle() &&
                this.check_box.must_check &&
                this.check_box.show_flag

        return SubscriptionShopItem(
            productId = productId,
            isSinglePurchase = isSingleProduct,
            title = productName,
            price = price,
            isPopular = showBanner,
            popularString = promotionText,
            subPeriodDesc = subscriptionDesc,
            preferred = showFreeTag,
            mainExplain = if (isSingleProduct) "" else buttonDesc,
            singleMainExplain = if (isSingleProduct) buttonDesc else "",
            singleProductDesc = singleDesc,
            explain = hintContent,
            linkWords = agreementText,
            checkTips = alertHint,
            mustCheck = useCheckBox,
            showFlag = this.check_box.show_flag,
        )
    }

    // ── Pay window ────────────────────────────────────────────────────────────

    fun openSubscribePage(
        activity: FragmentActivity,
        vipType: Int?,
        payTarget: Int?,
        productType: Int?,
        source: String?,
        materialId: Map<String, Any>?,
        maxBizCode: String?,
        configKey: String,
        bizCode: String,
    ) {
        // Resets payment state from any earlier window before a new one opens.
        isPaying = false
        fragmentActivity = null
        // vipType goes to touch and payTarget to location. source is set only if it parses as an
        // Int, so "12" gives 12 and "abc" is skipped.
        val pointArgs = TalneNixWindowConfig.PointArgs().apply {
            vipType?.let { setTouch(it) }
            payTarget?.let { setLocation(it) }
            source?.toIntOrNull()?.let { setSource(it) }
            // Custom params hold only the level, the window type and materialId's entries.
            // Transfer data is the full event map with materialId merged in last.
            setCustomParams(buildCustomParams(materialId).toConcurrentMap())
            setTransferData(buildEventParams(payTarget, customParams = materialId, touch = vipType).toConcurrentMap())
        }

        loadingFlow.value = true

        try {
            // bizCode is the page's entrance; maxBizCode, when set, is the MAX tab beside it.
            // The window's events reach this helper through VipPayWindowCallback.
            if (config.isGoogle()) {
                // The last argument is "" when no MAX tab is set.
                TalneNixXmlLauncher.showPayPage(
                    activity, configKey, pointArgs, VipPayWindowCallback(this), bizCode, maxBizCode ?: ""
                )
            } else {
                TalneNixXmlLauncher.showPayWindow(
                    activity, configKey, pointArgs, VipPayWindowCallback(this), bizCode, maxBizCode ?: ""
                )
            }

            SafeLogger.instance.debug(
                "VipPayWindow",
                "打开支付窗口: configKey=$configKey, bizCode=$bizCode, productType=$productType"
            )
        } catch (e: Exception) {
            // If the launch throws, loading is cleared and the flow ends as failed, which calls
            // any pending finishCallback with false.
            SafeLogger.instance.error("VipPayWindow", "打开支付窗口失败", e)
            loadingFlow.value = false
            finishFlow(false)
        }
    }

    // ── Flow completion ───────────────────────────────────────────────────────

    internal fun finishFlow(success: Boolean) {
        // The callback is taken and cleared before it is called, so one set during the call
        // survives, and a second finishFlow call cannot call the old callback again.
        val completion = finishCallback
        finishCallback = null
        isPopupShowing = false
        isPopupDismissed = false
        isPopupPending = false
        SafeLogger.instance.debug(
            "VipPayWindow",
            "功能订阅流程结束：success=$success, hasCompletion=${completion != null}"
        )
        completion?.invoke(success)
    }

    // ── Pay callback ──────────────────────────────────────────────────────────

    private fun invokePayCallback(paySuccess: Boolean) {
        // One-shot: the callback is called with the result and then dropped.
        payCallback?.invoke(paySuccess)
        payCallback = null
    }

    // ── Close request ─────────────────────────────────────────────────────────

    fun requestClose(activity: FragmentActivity, onClosed: () -> Unit) {
        SafeLogger.instance.debug("VipPayWindow", "用户请求关闭订阅商店，尝试展示挽留弹窗")
        val productKey = selectedProductKey
        // With no selected product, no matching CLOSE popup or no retained product, the store
        // closes at once and reports a failed payment.
        if (productKey == null) {
            payCallback?.invoke(false)
            payCallback = null
            clearState()
            onClosed()
            return
        }
        val timing = RetentionTriggerTiming.CLOSE
        // Picks the popup for CLOSE timing that matches the selected product among the stored
        // popups.
        val popup = RetentionPopupSelector.pickRetainPopup(timing, productKey, retainPopups)
        if (popup == null || popup.retain_product_list.isEmpty()) {
            payCallback?.invoke(false)
            payCallback = null
            clearState()
            onClosed()
            return
        }
        // The chosen popup is passed on so it is not picked again. onClosed now runs from the
        // popup's onClose rather than here.
        showRetentionPopup(activity, timing, popup, onClosed)
    }

    // ── Redeem code ───────────────────────────────────────────────────────────

    fun openRedeemCode(activity: FragmentActivity) {
        // The pay SDK's redeem-code dialog, with no code filled in; it finds its window config by
        // the subscribe tab's config key.
        TalneNixXmlLauncher.openRedeemCodeDialog(activity, config.configKey(), "", null)
    }

    /**
     * Opens the redeem-code dialog filled with [redeemCode]; true once it was asked to show.
     */
    fun openRedeemCodeDialog(activity: FragmentActivity, redeemCode: String): Boolean =
        try {
            // The code is pre-filled. Success means only that the SDK call returned without
            // throwing.
            TalneNixXmlLauncher.openRedeemCodeDialog(activity, config.configKey(), redeemCode, null)
            // Logs only the code's length, never the code itself.
            SafeLogger.instance.debug("VipPayWindow", "检查兑换码，length=${redeemCode.length}")
            true
        } catch (e: Exception) {
            SafeLogger.instance.error("VipPayWindow", "打开兑换码弹窗失败", e)
            false
        }

    // ── Retention popup display ───────────────────────────────────────────────

    private fun showRetentionPopup(
        activity: FragmentActivity,
        timing: RetentionTriggerTiming,
        popup: NewProductListsData.RetainPopup?,
        onClosed: () -> Unit,
    ) {
        // Any of these three early returns shows nothing and never calls onClosed. Callers from
        // requestClose have already checked all three, so this matters only on the cancel path.
        val productKey = selectedProductKey ?: return
        val targetPopup = popup ?: RetentionPopupSelector.pickRetainPopup(timing, productKey, retainPopups) ?: return
        val retainProduct = targetPopup.retain_product_list.firstOrNull() ?: return
        // May be null when the product list is missing or lacks the key; check_tips then becomes
        // "".
        val currentProduct = productList?.firstOrNull { it.product_id == selectedProductKey }

        val mainText = targetPopup.main_show_text
        val secondaryText = targetPopup.secondary_show_text
        val buttonText = targetPopup.button_show_text
        // promotion_num is in hundredths. 850 gives 8.5 and "8.50", while 800 gives 8.0 and "8",
        // because a zero remainder selects the no-decimals format.
        val discount = retainProduct.promotion_num.toDouble() / 100.0
        // Whole numbers are shown without decimals
        val discountText = if (discount % 1.0 == 0.0) {
            String.format("%.0f", discount)
        } else {
            String.format("%.2f", discount)
        }
        val productName = retainProduct.product_name
        val promotionUnit = retainProduct.promotion_unit
        val promoteText = retainProduct.promote_show_text
        var explain = targetPopup.check_box.explain
        if (explain.length <= 0) {
            explain = ""
        }
        val checkTips = currentProduct?.check_box?.check_tips ?: ""
        // The check box shows only when the popup has explain text.
        val showCheckBox = explain.length > 0
        val backgroundUrl = targetPopup.background_image.file_url
        val couponUrl = targetPopup.promote_coupon_image.file_url
        val linkWords = targetPopup.check_box.link_words
        val popupConfig = RetentionPopupConfig(
            mainText,
            secondaryText,
            productName,
            promotionUnit,
            discountText,
            promoteText,
            buttonText,
            explain,
            showCheckBox,
            checkTips,
            linkWords,
            backgroundUrl,
            couponUrl
        )

        val fragmentManager = activity.supportFragmentManager
        val fragment = RetentionPopupFragment()
        // The config travels in the fragment's arguments under the key the fragment reads.
        fragment.arguments = Bundle().apply {
            putParcelable("arg_retention_config", popupConfig)
        }
        // Tapping the button buys the first retained product as a retention purchase with touch
        // type 1 and no material id.
        fragment.onButtonTap = {
            payProduct(retainProduct, activity, true, 1, null)
        }
        // Closing the popup reports a failed payment, drops the store data and lets the caller
        // close the store.
        fragment.onClose = {
            invokePayCallback(false)
            clearState()
            onClosed()
        }
        fragment.onMembershipAgreementClick = {
            AppSupportUtil.openWebPage(
                activity, AppSupportUtil.membershipAgreementUrl, R.string.membership_agreement, false
            )
        }
        fragment.show(fragmentManager, "RetentionPopupDialogFragment")
    }

    // ── Prefetch VIP info ─────────────────────────────────────────────────────

    fun prefetchVipInfo(finish: () -> Unit) {
        // finish runs after both success and failure, because fetchVipInfo always calls its
        // callback.
        fetchVipInfo { _, _ ->
            // 发送订阅状态变化通知 (SubscriptionResultHandler)
            VipManager.subscriptionStatusChanged()
            finish()
        }
    }

    // ── Fetch VIP info ────────────────────────────────────────────────────────

    private fun fetchVipInfo(callback: (Boolean, ErrorData?) -> Unit) {
        // Logged-in users are queried by user id with login type 1, and everyone else by the gid
        // with type 2.
        val userId = if (AccountManager.isLogin()) AccountManager.getUserId() else Teemo.getGid()
        val loginType = if (AccountManager.isLogin()) 1 else 2
        try {
            // userId!! throws when the id is null; the catch below then reports a failure.
            val reqData = VipInfoByGroupReqData(
                6829803307040000000L,
                "picchi_group",
                loginType,
                userId!!
            )

            // The callback is called once from either onFailure or onCallback, or once from the
            // catch if the request throws.
            TalneNix.getVipInfoByGroup(reqData, object : TalneNix.RequestCallback<VipInfoData> {
                override fun onFailure(error: ErrorData) {
                    SafeLogger.instance.error("VipPayWindow", "获取用户 VIP 信息失败: ${error.message}", null)
                    callback.invoke(false, error)
                }

                override fun onCallback(requestBody: VipInfoData) {
                    val isVip = requestBody.is_vip
                    val invalidTime = requestBody.invalid_time
                    val haveValidContract = requestBody.have_valid_contract
                    val expireDays = requestBody.expire_days
                    val useVip = requestBody.use_vip
                    val limitType = requestBody.limit_type
                    // A missing membership or level is stored as level 0.
                    val vipLevel = requestBody.membership?.level?.toLong() ?: 0L

                    // Stores each raw field under a fixed key so later SubscriptionRepo reads use
                    // the fresh values.
                    val prefs = SubscriptionRepo.store
                    prefs.putBoolean("user_is_vip", isVip)
                    prefs.putLong("user_vip_invalidTime", invalidTime)
                    prefs.putBoolean("user_valid_contract", haveValidContract)
                    prefs.putLong("user_expire_days", expireDays.toLong())
                    prefs.putBoolean("user_use_vip", useVip)
                    prefs.putLong("user_limit_type", limitType.toLong())
                    prefs.putLong("user_vip_level", vipLevel)

                    // The caller gets SubscriptionRepo.isVipEffective, read after the writes,
                    // rather than the raw is_vip.
                    val actualIsVip = SubscriptionRepo.isVipEffective()
                    callback.invoke(actualIsVip, null)

                    SafeLogger.instance.error(
                        "VipPayWindow",
                        "获取用户 VIP 信息成功，isVip=$isVip, resolvedIsVip=$actualIsVip"
                    )
                    SafeLogger.instance.error(
                        "VipPayWindow",
                        "获取用户 VIP 信息成功，会员权益能否使用=$useVip, 是否被限制=$limitType",
                    )
                }
            })

        } catch (e: Exception) {
            SafeLogger.instance.error("VipPayWindow", "获取用户 VIP 信息异常", e)
            // Failures caught here are reported with code "-9999" so callers can tell them from
            // SDK errors.
            callback.invoke(false, ErrorData("-9999", "捕获到异常"))
        }
    }

    companion object {
        fun buildCustomParams(customParams: Map<String, Any>?): MutableMap<String, Any> {
            // The base keys come first and any customParams entry overwrites them.
            val result = mutableMapOf<String, Any>(
                "vip_level_now" to toLabel(VipManager.getVipMemberType()),
                "pay_window_type" to 2,
            )
            customParams?.let {
                result += it.toMutableMap()
            }
            return result
        }

        /**
         * Builds a new map whose values are each entry's toString.
         */
        fun toStringMap(map: Map<String, Any>): ConcurrentHashMap<String, String> =
            ConcurrentHashMap(map.entries.associate { it.key to it.value.toString() })

        fun navigateToMain(activity: FragmentActivity?) {
            try {
                val context = MainApplication.instance
                // A pending deep link on the current activity's intent is forwarded, so
                // MainActivity can still handle it after this navigation.
                val pendingUri = activity?.intent?.getStringExtra("extra_pending_deep_link_uri")
                val intent = Intent(context, MainActivity::class.java)
                // The application context needs NEW_TASK to start an activity, and CLEAR_TASK
                // leaves MainActivity as the task's only screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                if (!pendingUri.isNullOrEmpty()) {
                    intent.putExtra("extra_pending_deep_link_uri", pendingUri)
                }
                context.startActivity(intent)
                SafeLogger.instance.debug("VipPayWindow", "引导页订阅完成，跳转到主页")
            } catch (e: Exception) {
                // Any failure to navigate is only logged, so the caller is never thrown into.
                SafeLogger.instance.error("VipPayWindow", "无法跳转到主页", e)
            }
        }
    }
}
