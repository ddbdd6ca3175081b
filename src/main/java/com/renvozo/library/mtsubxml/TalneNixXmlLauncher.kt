/*
 * Acts as the entry point for membership payment. initWithConfig should run first: it initialises
 * TalneNix, installs the account service and copies the caller's TalneNixWindowConfig into a
 * TalneNixWindowConfigForServe kept in SubscriptionCaches.windowConfigs. openRedeemCodeDialog
 * reads a stored config directly, while showPayPage, showPayWindow and toPay get theirs from
 * buildWindowConfig by configKey and the fixed app id. When no config is found, each reports
 * through showDebugReason and stops; otherwise it hands off to dialogs, activities or API helpers.
 * registerThemeKey records a theme per key and starts a one-time config fetch guarded by an atomic
 * flag.
 */
package com.renvozo.library.mtsubxml

import lanvebex.account.AccountProvider
import lanvebex.account.AccountServiceImpl
import android.app.Application
import androidx.fragment.app.FragmentActivity
import app.subscribe.bridge.SubscribeScheme
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LanveBexContainerActivity
import com.renvozo.library.mtsubxml.ui.LanveBexDialogFragment
import com.renvozo.picchi.foundation.service.VipPayWindowCallback
import com.renvozo.webview.mtscript.ThirdPartyScript
import kotlinx.coroutines.launch
import app.pricing.buildWindowConfig
import app.pricing.preloadConfigs
import app.pricing.showDebugReason
import app.subscription.SubscriptionCaches
import java.util.concurrent.ConcurrentHashMap

/**
 * 会员支付对外入口统一门面
 */
object TalneNixXmlLauncher {

    /**
     * Fixed app id used by all four entry points below in place of the appId given to
     * initWithConfig; the redeem prefix request and every config lookup here are keyed with it.
     */
    private const val DEFAULT_MT_PAY_APP_ID = 6829803307040000000L

    /**
     * 初始化 MT Sub SDK
     * @param context Application 实例
     * @param channel 渠道
     * @param options SDK 配置
     * @param config 相关配置
     */

    fun initWithConfig(
        context: Application,
        channel: TalneNixAppOptions.Channel,
        options: TalneNixAppOptions,
        config: TalneNixWindowConfig
    ) {
        // TalneNix is initialised and the account service installed even when config.appId is -1.
        TalneNix.init(
            context,
            channel,
            options
        )
        //初定义账号
        AccountProvider.service = AccountServiceImpl()
        // An appId of -1 skips the rest: no window config is cached, no callback is stored,
        // RuntimeInfo.defaultAppId is left as it was and the H5 script is not registered.
        if (config.appId != -1L) {
            // The config is stored under SubscriptionCaches.defaultValue, not under the appId.
            // openRedeemCodeDialog falls back to this same key.
            val defaultAppId = SubscriptionCaches.defaultValue
            // Stored as decimal text; registerThemeKey later fetches all configs with this value.
            RuntimeInfo.defaultAppId = config.appId.toString()
            // Fields are copied once here, so later edits to plain fields of the caller's config
            // do not reach the stored copy.
            val serverConfig = TalneNixWindowConfigForServe().apply {
                appId = config.appId
                themePathInt = config.themePath
                vipGroupId = config.vipGroupId
                entranceBizCode = config.entranceBizCode
                // Image values are stored as the text of their value through toString().
                headBackgroundImage = config.headBackgroundImage.toString()
                alertBackgroundImage = config.alertBackgroundImage.toString()
                headBackgroundImageForMYWindows = config.headBackgroundImageForMYWindows.toString()
                vipCenterBackgroundImage = config.vipCenterBackgroundImage.toString()
                vipManagerImage = config.vipManagerImage.toString()
                fillBigData = config.isFillBigData
                vipWindowCallback = config.vipWindowCallback
                fillBigDataAll = config.isFillBigDataAll
                entranceBizCodeGroup = config.entranceBizCodeGroup
                vipLogoImage = config.vipLogoImage.toString()
                contactUsViewVisible = config.contactUsViewVisible
                friendBuyViewVisible = config.friendBuyViewVisible
                duoPlanViewVisible = config.duoPlanViewVisible
                studentOfferViewVisible = config.studentOfferViewVisible
                friendBuyColor = config.friendBuyColor
                duoPlanColor = config.duoPlanColor
                studentOfferColor = config.studentOfferColor
                faqViewVisible = config.faqViewVisible
                featurePricingViewVisible = config.featurePricingViewVisible
                redeemCodeViewVisible = config.redeemCodeViewVisible
                paySucceedDialogInvisible = config.paySucceedDialogInvisible
                renewalManagementVisible = config.renewalManagementVisible
                vipPrivacyVisible = config.vipPrivacyVisible
                serviceViewVisible = config.serviceViewVisible
                retainDialogVisible = config.retainDialogVisible
                vipAgreementVisible = config.vipAgreementVisible
                discountAnimation = config.discountAnimation
                googleToken = config.googleToken
                useRedeemCodeSuccessImage = config.useRedeemCodeSuccessImage.toString()
                useRedeemCodeUserBackgroundImage =
                    config.useRedeemCodeUserBackgroundImage.toString()
                activityId = config.activityId
                // Only SIMPLE maps to bannerType 1; every other BannerStyleType value maps to 2.
                if (config.bannerType == TalneNixWindowConfig.BannerStyleType.SIMPLE) {
                    bannerType = 1
                } else {
                    bannerType = 2
                }
                subPayDialogStyleType = config.subPayDialogStyleType
                payCheckDelayTime = config.payCheckDelayTime
                payDialogOkCountDown = config.payDialogOkCountDown
                isShowPayWindowByNewActivity = config.isShowPayWindowByNewActivity
                oversea = config.isOversea
                // Only the code and count of the config's existing functionModel are overwritten.
                functionModel.functionCode = config.functionCode
                functionModel.functionCount = config.functionCount
                mdBackgroundImage =
                    config.mdBackgroundImage.toString()
                darkModel = config.isDarkModel
                vipAgreementUrl = config.vipAgreementUrl
                cutoutAgreementUrl = config.cutoutAgreementUrl
                retainDialogPics = config.retainDialogPics
                upLevelImage = config.upLevelImage
                pointArgs = config.pointArgs
                meidouIcon = config.meidouIcon
                meidouIconM = config.meidouIconM
                meidouIconL = config.meidouIconL
                meidouIconXL = config.meidouIconXL
                meidouIconS = config.meidouIconS
                meidouHeadBackgroundImage =
                    config.meidouHeadBackgroundImage.takeIf { it > 0 }?.toString() ?: ""
                giftImage1 = config.giftImage1
                giftImage2 = config.giftImage2
                // This writes back into the caller's config. A pay-window header of -1 inherits
                // headBackgroundImage, so with a header of 5 the stored value is "5" and the
                // caller's config also holds 5 afterwards.
                if (config.headBackgroundImageForPayWindows == -1) {
                    config.headBackgroundImageForPayWindows = config.headBackgroundImage
                }
                headBackgroundImageForPayWindows = config.headBackgroundImageForPayWindows.toString()
                vipWindowCallback = config.vipWindowCallback
                pointArgs = config.pointArgs
            }
            // A second call to initWithConfig replaces the config stored earlier under this key.
            SubscriptionCaches.windowConfigs[defaultAppId] = serverConfig

            config.vipWindowCallback?.let {
                val appId = config.appId
                // The callback is keyed by the appId's decimal text, for example 123 gives "123".
                // This key is separate from the window config key. A null callback leaves any
                // earlier entry in place.
                SubscriptionCaches.callbackCache["" + appId] = it
            }

            if (AccountProvider.service == null) {
                AccountProvider.service = AccountServiceImpl()
            }

            // H5 订阅脚本只注册一次
            if (!SubscriptionCaches.initFlag.getAndSet(true)) {
                // getAndSet returns the old value, so only the first caller, across threads, sees
                // false and registers. The flag is never reset here.
                ThirdPartyScript.register(SubscribeScheme())
            }
        }
    }

    /**
     * 打开兑换码弹窗
     * @param activity FragmentActivity
     * @param configKey String
     * @param redeemCode String 兑换码
     * @param callback RedeemDialogCallback? 弹窗回调
     */
    fun openRedeemCodeDialog(
        activity: FragmentActivity,
        configKey: String,
        redeemCode: String,
        callback: RedeemDialogCallback?,
    ) {
        // The key is configKey followed directly by the digits of DEFAULT_MT_PAY_APP_ID. If no
        // entry exists for it, the entry stored by initWithConfig under the default key is used.
        val serveConfig = SubscriptionCaches.windowConfigs[configKey + DEFAULT_MT_PAY_APP_ID]
            ?: SubscriptionCaches.windowConfigs[SubscriptionCaches.defaultValue]
        // With neither entry present, nothing is shown and callback is never invoked; only the
        // debug reason is reported.
        if (serveConfig == null) {
            showDebugReason("openRedeemCodeDialog: 配置未找到 configKey=$configKey appId=$DEFAULT_MT_PAY_APP_ID")
            return
        }
        // Only these three config values reach the redeem flow, and both paths below receive them
        // unchanged.
        val useRedeemCodeUserBackgroundImage = serveConfig.useRedeemCodeUserBackgroundImage
        val useRedeemCodeSuccessImage = serveConfig.useRedeemCodeSuccessImage
        val themePathInt = serveConfig.themePathInt
        // 兑换码前缀未获取时先请求前缀
        if (RuntimeInfo.redeemCode == null) {
            // The prefix request gets the same arguments as the direct path, so
            // RedeemPrefixCallback holds everything needed to show the same dialog.
            TalneNix.getRedeemPrefix(
                DEFAULT_MT_PAY_APP_ID,
                RedeemPrefixCallback(
                    themePathInt,
                    activity,
                    callback,
                    redeemCode,
                    useRedeemCodeUserBackgroundImage,
                    useRedeemCodeSuccessImage
                )
            )
            // Returning here keeps the dialog from opening on this call while the prefix is still
            // unknown.
            return
        }
        RedeemDialogLauncher.showRedeemDialog(
            themePathInt,
            activity,
            callback,
            redeemCode,
            useRedeemCodeUserBackgroundImage,
            useRedeemCodeSuccessImage
        )
    }

    /**
     * Records which theme a key uses. Only the first call across threads preloads configs and
     * launches the fetch, because loadingFlag is never cleared here; later calls only update the
     * theme map.
     */
    fun registerThemeKey(themePath: Int, themeKey: String) {
        SubscriptionCaches.intCache[themeKey] = themePath
        if (!SubscriptionCaches.loadingFlag.getAndSet(true)) {
            preloadConfigs()
            subscriptionWorkScope.launch {
                // The first fetch runs at once; ConfigRetryCallback retries with a doubling delay.
                TalneNix.getConfigAll(RuntimeInfo.defaultAppId, ConfigRetryCallback(1000L))
            }
        }
        //初定义账号
        if (AccountProvider.service == null) {
            AccountProvider.service = AccountServiceImpl()
        }
    }


    interface ActionCallback {
        fun run()
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the events it needs.
     * VipManagerLauncher passes the listener on to ContractCallback.
     */
    interface LifecycleListener {
        fun onShow() {

        }

        fun onHide() {

        }
    }


    interface EmptyListener

    /**
     * Adds nothing to VipWindowCallback; it only gives that type a name inside this object.
     */
    interface PayWindowCallback : VipWindowCallback

    /**
     * 直接打开支付窗口开通会员
     * @param activity FragmentActivity
     * @param pointArgs PointArgs? 打点需要上报的参数
     * @param callback VipPayWindowCallback? 打开弹窗的回调
     */
    fun showPayPage(
        activity: FragmentActivity,
        configKey: String,
        pointArgs: TalneNixWindowConfig.PointArgs?,
        callback: VipPayWindowCallback?,
        bizCode: String = "",
        bizCodeTabs: String = "",
    ) {
        // showPayPage and showPayWindow build the same open config and differ only after a window
        // config is found. userLayerCode "" and closeUserLayer -1 are fixed here and cannot be
        // passed in.
        TalneNixPayWindowOpenConfig().apply {
            this.configKey = configKey
            appID = DEFAULT_MT_PAY_APP_ID
            this.pointArgs = pointArgs
            this.callback = callback
            this.bizCode = bizCode
            userLayerCode = ""
            closeUserLayer = -1
            this.bizCodeTabs = bizCodeTabs
        }.let { openConfig ->
            buildWindowConfig(
                openConfig.configKey,
                openConfig.appID.toString(),
                openConfig.pointArgs,
                openConfig.callback
            )?.apply {
                // applyOpenConfig runs before the branch, so the check and both handoffs see the
                // window config with the open config already applied.
                applyOpenConfig(openConfig)
                // A non-blank bizCodeByTabs routes straight through TalneNixXmlWindowRouter with a
                // null third argument. Otherwise VIP info is requested first, and
                // VipEntranceCallback receives this window config along with the response.
                if (bizCodeByTabs.isNotBlank()) {
                    TalneNixXmlWindowRouter.routeByTabsAndVipLevel(activity, this, null)
                } else {
                    LanveBexApiHelper.getVipInfoDefaults(
                        appId,
                        vipGroupId,
                        VipEntranceCallback(activity, this),
                        entranceBizCode,
                        this.pointArgs.traceId
                    )
                }
            } ?: showDebugReason(
                "showMTPayPage: 配置未找到 configKey=${openConfig.configKey} appID=${openConfig.appID}"
            ).also {
                // This is reached only when buildWindowConfig returns null, because apply returns
                // the non-null config. Here the caller is told through onRetry, which
                // showPayWindow does not do.
                openConfig.callback?.onRetry()
                SSLog.d("showMTPayPage", "talneNixWindowConfigTemp==null")
            }
        }
    }


    /**
     * 打开支付弹窗
     * @param activity FragmentActivity
     * @param pointArgs PointArgs? 打点需要上报的参数
     * @param bizCode String 业务code
     * @param bizCodeTabs String
     * @param callback VipPayWindowCallback? 打开弹窗的回调
     */
    fun showPayWindow(
        activity: FragmentActivity,
        configKey: String,
        pointArgs: TalneNixWindowConfig.PointArgs?,
        callback: VipPayWindowCallback?,
        bizCode: String,
        bizCodeTabs: String,
    ) {
        // Same open config as showPayPage. If no window config is built, the failure is only
        // reported and callback is never called.
        TalneNixPayWindowOpenConfig().apply {
            this.configKey = configKey
            appID = DEFAULT_MT_PAY_APP_ID
            this.pointArgs = pointArgs
            this.callback = callback
            this.bizCode = bizCode
            userLayerCode = ""
            closeUserLayer = -1
            this.bizCodeTabs = bizCodeTabs
        }.let { openConfig ->
            buildWindowConfig(
                openConfig.configKey,
                openConfig.appID.toString(),
                openConfig.pointArgs,
                openConfig.callback
            )?.apply {
                applyOpenConfig(openConfig)
                // This flag, read from the built window config, chooses between a separate
                // container activity and a dialog fragment started on the given activity.
                if (isShowPayWindowByNewActivity) {
                    LanveBexContainerActivity.LanveBexContainerLauncher.start(activity, this)
                } else {
                    val lanveBexDialog = LanveBexDialogFragment(this)
                    lanveBexDialog.start(activity)
                }
            } ?: showDebugReason(
                "showMTPayWindow: 配置未找到 configKey=${openConfig.configKey} appID=${openConfig.appID}"
            )
        }
    }


    /**
     * 支付接口
     * @param activity FragmentActivity
     * @param product ProductListData.ListData
     * @param payCallback RequestCallback
     */
    fun toPay(
        activity: FragmentActivity,
        product: ProductListData.ListData,
        configKey: String,
        transferData: ConcurrentHashMap<String, Any>,
        staticsParams: ConcurrentHashMap<String, Any>,
        payCallback: TalneNix.RequestCallback<ProgressCheckData>
    ) {
        // buildWindowConfig gets only the key and app id here, without point args or callback. If
        // it returns null, payCallback is never invoked.
        buildWindowConfig(configKey, DEFAULT_MT_PAY_APP_ID.toString())?.let {
            val talneNixWindowConfigTemp = it
            // ensureTraceId is called on the config before the pay request. Each map value is then
            // converted with toString into a new ConcurrentHashMap, so an Int 3 is sent as "3" and
            // later changes to the caller's maps do not reach the request.
            it.ensureTraceId()
            // A loading indicator is shown, but no success tip; the caller handles success through
            // payCallback.
            // The maps hold strings (their values are sent as text).
            LanveBexPayApiHelper.toPay(
                LanveBexPayApiHelper.PayArgs(
                    activity,
                    product,
                    ConcurrentHashMap(staticsParams.mapValues { entry -> entry.value.toString() }),
                    ConcurrentHashMap(transferData.mapValues { entry -> entry.value.toString() }),
                    talneNixWindowConfigTemp
                ),
                payCallback,
                false,
                true
            )
        } ?: showDebugReason("toPay: 配置未找到 configKey=$configKey appID=$DEFAULT_MT_PAY_APP_ID")
    }


}
