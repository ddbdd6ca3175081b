package com.renvozo.library.talnenix.core.config

import android.content.Context
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.GetRedeemPrefixData

/**
 * Process-wide state of the subscription SDK, filled by TalneNixLogic.init and the TalneNix
 * setters. Callers read it both as properties and through get/set methods.
 */
object RuntimeInfo {
    @get:JvmName("applicationContextValue") @set:JvmName("applicationContextValue")
    var applicationContext: Context? = null

    @get:JvmName("isGoogleSubChannelValue") @set:JvmName("isGoogleSubChannelValue")
    var isGoogleSubChannel: Boolean = false

    @get:JvmName("apiEnvironmentValue") @set:JvmName("apiEnvironmentValue")
    var apiEnvironment: TalneNixAppOptions.ApiEnvironment = TalneNixAppOptions.ApiEnvironment.PRE

    var privacyControl: Boolean = true

    @get:JvmName("googleSupportsRightsToUidValue") @set:JvmName("googleSupportsRightsToUidValue")
    var googleSupportsRightsToUid: Boolean = false

    var googleUpgradeMode: Int? = null
    var googleDowngradeMode: Int? = null

    @get:JvmName("appReturnUrlValue") @set:JvmName("appReturnUrlValue")
    var appReturnUrl: String = ""

    @get:JvmName("paymentReturnUrlValue") @set:JvmName("paymentReturnUrlValue")
    var paymentReturnUrl: String = ""

    @get:JvmName("dukpayInAppBrowserEnabledValue") @set:JvmName("dukpayInAppBrowserEnabledValue")
    var dukpayInAppBrowserEnabled: Boolean = false

    @get:JvmName("isDomesticGoogleChannelValue") @set:JvmName("isDomesticGoogleChannelValue")
    var isDomesticGoogleChannel: Boolean = false

    @get:JvmName("defaultAppIdValue") @set:JvmName("defaultAppIdValue")
    var defaultAppId: String = ""

    /** Pay channel name of the order in progress ("wechat", "alipay", "huabei", "antom" or ""). */
    @get:JvmName("payPlatformValue") @set:JvmName("payPlatformValue")
    var payPlatform: String = ""

    var isPayInProgress: Boolean = false

    var lastPayTime: Long = 0L

    @get:JvmName("gidValue") @set:JvmName("gidValue")
    var gid: String = ""

    @get:JvmName("languageValue") @set:JvmName("languageValue")
    var language: String = ""

    @get:JvmName("redeemCodeValue") @set:JvmName("redeemCodeValue")
    var redeemCode: GetRedeemPrefixData? = null

    @get:JvmName("googleAccountCountryValue") @set:JvmName("googleAccountCountryValue")
    var googleAccountCountry: String = ""

    /** Set by setGoogleAccountCountry for the PRE environment or by the app; wins over the store's country. */
    private var googleAccountCountryOverride: String = ""

    var googleToken: String = ""

    @get:JvmName("iabProductIdValue") @set:JvmName("iabProductIdValue")
    var iabProductId: String = ""

    @get:JvmName("isIabSubValue") @set:JvmName("isIabSubValue")
    var isIabSub: Boolean = false

    var isCodeRedemptionEnabled: Boolean = true

    @get:JvmName("billingClientReadyInterruptValue") @set:JvmName("billingClientReadyInterruptValue")
    var billingClientReadyInterrupt: Boolean = false

    fun getApplicationContext(): Context? = applicationContext

    fun isGoogleSubChannel(): Boolean = isGoogleSubChannel

    fun getApiEnvironment(): TalneNixAppOptions.ApiEnvironment = apiEnvironment

    fun getGoogleSupportsRightsToUid(): Boolean = googleSupportsRightsToUid

    fun setGoogleSupportsRightsToUid(enabled: Boolean) {
        googleSupportsRightsToUid = enabled
    }

    fun setAppReturnUrl(url: String) {
        appReturnUrl = url
    }

    fun setPaymentReturnUrl(url: String) {
        paymentReturnUrl = url
    }

    fun setDukpayInAppBrowserEnabled(enabled: Boolean) {
        dukpayInAppBrowserEnabled = enabled
    }

    fun isDomesticGoogleChannel(): Boolean = isDomesticGoogleChannel

    fun setDomesticGoogleChannel(domestic: Boolean) {
        isDomesticGoogleChannel = domestic
    }

    fun getDefaultAppId(): String = defaultAppId

    fun setDefaultAppId(appId: String) {
        defaultAppId = appId
    }

    fun getPayPlatform(): String = payPlatform

    fun setPayPlatform(platform: String) {
        payPlatform = platform
    }

    fun getGid(): String = gid

    fun setGid(value: String) {
        gid = value
    }

    fun getLanguage(): String = language

    fun getRedeemCode(): GetRedeemPrefixData? = redeemCode

    fun setRedeemCode(data: GetRedeemPrefixData?) {
        redeemCode = data
    }

    /** The override set by the app wins over the country reported by the store. */
    fun getGoogleAccountCountry(): String =
        googleAccountCountryOverride.ifEmpty { googleAccountCountry }

    fun setGoogleAccountCountry(country: String) {
        googleAccountCountry = country
    }

    fun setGoogleAccountCountryOverride(country: String) {
        googleAccountCountryOverride = country
    }

    fun setIabProductId(productId: String) {
        iabProductId = productId
    }

    fun setIabSub(sub: Boolean) {
        isIabSub = sub
    }

    fun setBillingClientReadyInterrupt(interrupt: Boolean) {
        billingClientReadyInterrupt = interrupt
    }
}
