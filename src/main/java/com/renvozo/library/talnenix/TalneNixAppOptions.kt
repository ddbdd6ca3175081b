/*
 * Collects the plugin's start-up settings through a chained Builder and fixes them into a
 * TalneNixAppOptions when build() is called. Several setters take effect at once rather than at
 * build time. The redeem-prefix setter and the app-id setter write the default app id into
 * RuntimeInfo. The gid, language and country setters push their values into SubRequest. These
 * process-wide values therefore change even if build() is never called. Creating the options
 * object also replaces the global SSLog writer according to the chosen environment. Apart from
 * apiEnvironment, the stored values are internal vars, so code in the module can still change them
 * after build().
 */
package com.renvozo.library.talnenix

import com.renvozo.library.talnenix.core.api.SubRequest
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.SimpleSSLogWriter

/**
 * 用于设置插件的初始化参数
 */
class TalneNixAppOptions private constructor(
        val apiEnvironment: ApiEnvironment,
        internal var userIdAccessToken: String?,
        internal var privacyControl: Boolean,
        internal var isGetRedeemPrefix: Boolean,
        internal var appId: Long,
        internal var gid: String?,
        internal var expectedLanguage: String?,
        internal var expectedCountry: String?,
        internal var googleSupportsRightsToUid: Boolean,
        internal var googleUpgradeMode: Int? = null,
        internal var googleDowngradeMode: Int? = null,
        internal var asService: IMTSAnalyticsService? = null,
        internal var appReturnUrl: String = "",
        internal var paymentReturnUrl: String = "",
    internal var dukpayInAppBrowserEnabled: Boolean = false,
        internal var isDomesticGoogleChannel: Boolean = false
) {

    /**
     * Passes every builder value by position, so this order must match the primary constructor's
     * parameter order. Several neighbours share a type (the Booleans, the two Int? modes, the two
     * URL strings), and swapping them would still compile. Because all sixteen arguments are
     * given, the primary constructor's default values never apply on this path.
     */
    private constructor(builder: Builder) : this(
            builder.getApiEnvironment(),
            builder.getUserIdAccessToken(),
            builder.getPrivacyControl(),
            builder.isGetRedeemPrefix(),
            builder.getAppId(),
            builder.getGid(),
            builder.getExpectedLanguage(),
            builder.getExpectedCountry(),
            builder.getGoogleSupportsRightsToUid(),
            builder.getGoogleUpgradeMode(),
            builder.getGoogleDowngradeMode(),
            builder.getAsService(),
            builder.getAppReturnUrl(),
            builder.getPaymentReturnUrl(),
            builder.getDukpayInAppBrowserEnabled(),
            builder.isDomesticGoogleChannel()
    )

    /** 服务器环境 */
    enum class ApiEnvironment {
        /**
         * 预发布环境
         */
        PRE,

        /**
         * beta 环境
         */
        BETA,

        /**
         * 正式环境
         */
        ONLINE,

        /**
         * 开发环境
         */
        DEV
    }

    /**
     * Each setter returns this so calls can be chained. The getters exist so the private
     * TalneNixAppOptions constructor can read the builder's state.
     */
    class Builder constructor() {
        /**
         * Builder defaults are the pre-release environment, privacy control on, every flag false,
         * app id 0, ids and overrides null and both URLs empty. build() on a fresh Builder
         * therefore needs no setter calls.
         */
        private var _apiEnvironment: ApiEnvironment = ApiEnvironment.PRE
        private var _userIdAccessToken: String? = null
        private var _privacyControl: Boolean = true
        private var _isGetRedeemPrefix = false
        /**
         * Only setGetRedeemPrefix writes this field. setAppId updates RuntimeInfo alone, so
         * getAppId still returns 0 if only setAppId was called.
         */
        private var _appId: Long = 0L
        private var _gid: String? = null
        private var _expectedLanguage: String? = null
        private var _expectedCountry: String? = null
        private var _googleSupportsRightsToUid = false
        private var _googleUpgradeMode: Int? = null
        private var _googleDowngradeMode: Int? = null
        private var _asService: IMTSAnalyticsService? = null
        private var _appReturnUrl: String = ""
        private var _paymentReturnUrl: String = ""
        private var _dukpayInAppBrowserEnabled: Boolean = false
        private var _isDomesticGoogleChannel: Boolean = false

        fun getApiEnvironment(): ApiEnvironment = _apiEnvironment

        /**
         * 设置服务端环境
         * 默认为预发布环境
         */
        fun setApiEnvironment(apiEnvironment: ApiEnvironment): Builder {
            this._apiEnvironment = apiEnvironment
            return this
        }

        fun getUserIdAccessToken(): String? = _userIdAccessToken

        /**
         * 设置UserIdAccessToken用户信息授权
         * @param accessToken 用户信息授权信息。
         */
        fun setUserIdAccessToken(accessToken: String?): Builder {
            this._userIdAccessToken = accessToken
            return this
        }

        fun getPrivacyControl(): Boolean = _privacyControl

        /**
         * 设置隐私政策，默认 true
         */
        fun setPrivacyControl(privacyControl: Boolean): Builder {
            this._privacyControl = privacyControl
            return this
        }

        fun isGetRedeemPrefix(): Boolean = _isGetRedeemPrefix

        /**
         * 设置是否获取兑换码前缀，默认 false
         * 同时记录业务 ID 并设为默认业务 ID
         * @param appId 业务 ID
         */
        fun setGetRedeemPrefix(getRedeemPrefix: Boolean, appId: Long): Builder {
            this._isGetRedeemPrefix = getRedeemPrefix
            this._appId = appId
            // The flag and the id are stored together, and the id is also given to RuntimeInfo as
            // its decimal string, so 1001L becomes "1001".
            RuntimeInfo.setDefaultAppId(appId.toString())
            return this
        }

        fun getAppId(): Long = _appId

        /**
         * 设置默认业务 ID
         * @param appId 业务 ID
         */
        fun setAppId(appId: String): Builder {
            // Unlike setGetRedeemPrefix, this takes the id as a String and leaves _appId
            // untouched. Whichever of the two setters runs last decides the RuntimeInfo default.
            RuntimeInfo.setDefaultAppId(appId)
            return this
        }

        fun getGid(): String? = _gid

        /**
         * 设置自定义GID
         */
        fun setGid(gid: String): Builder {
            this._gid = gid
            // The gid is kept for the options and also handed to SubRequest straight away, so
            // SubRequest sees it before build() runs.
            SubRequest.setGid(gid)
            return this
        }

        fun getExpectedLanguage(): String? = _expectedLanguage

        /**
         * 设置期望语言
         * @param expectedLanguage 语言
         */
        fun setExpectedLanguage(expectedLanguage: String): Builder {
            this._expectedLanguage = expectedLanguage
            // Same pattern as setGid: the value is stored locally and forwarded to SubRequest at
            // once, and a later call replaces both.
            SubRequest.setExpectedLanguage(expectedLanguage)
            return this
        }

        fun getExpectedCountry(): String? = _expectedCountry

        /**
         * 设置期望国家
         * @param expectedCountry 国家
         */
        fun setExpectedCountry(expectedCountry: String): Builder {
            this._expectedCountry = expectedCountry
            // Forwarded to SubRequest immediately, like the language, so the order of setter calls
            // matters only between repeated calls to the same setter.
            SubRequest.setExpectedCountry(expectedCountry)
            return this
        }

        fun getGoogleSupportsRightsToUid(): Boolean = _googleSupportsRightsToUid

        /**
         * 设置Google订阅是否支持将权益授与非购买者的 Uid
         * 默认不支持
         */
        fun setGoogleSupportsRightsToUid(googleRightsToUid: Boolean): Builder {
            this._googleSupportsRightsToUid = googleRightsToUid
            return this
        }

        fun getGoogleUpgradeMode(): Int? = _googleUpgradeMode

        /**
         * Google订阅升级模式
         */
        fun setGoogleUpgradeMode(googleUpgradeMode: Int?): Builder {
            // The mode is an Int passed through unchanged. The default null leaves it unset, and
            // the downgrade mode below follows the same rule.
            this._googleUpgradeMode = googleUpgradeMode
            return this
        }

        fun getGoogleDowngradeMode(): Int? = _googleDowngradeMode

        /**
         * Google订阅降级模式
         */
        fun setGoogleDowngradeMode(googleDowngradeMode: Int?): Builder {
            this._googleDowngradeMode = googleDowngradeMode
            return this
        }

        fun isDomesticGoogleChannel(): Boolean = _isDomesticGoogleChannel

        /**
         * 是否为国内 Google 渠道
         */
        fun setIsDomesticGoogleChannel(isDomesticGoogleChannel: Boolean): Builder {
            // Only stored here; unlike the gid or language setters, it has no side effect until
            // the options are read.
            this._isDomesticGoogleChannel = isDomesticGoogleChannel
            return this
        }

        fun getAsService(): IMTSAnalyticsService? = _asService

        /**
         * 设置 Analytics 服务
         */
        fun setAnalyticsService(asService: IMTSAnalyticsService?): Builder {
            // A null service is accepted and kept as null.
            _asService = asService
            return this
        }

        fun getAppReturnUrl(): String = _appReturnUrl

        /**
         * 设置接入方的 app 自定义链接前缀，为 null 时使用空字符串
         */
        fun setAppReturnUrl(returnUrl: String?): Builder {
            this._appReturnUrl = returnUrl ?: ""
            return this
        }

        fun getPaymentReturnUrl(): String = _paymentReturnUrl

        /**
         * 设定支付完成后的返回链接，为 null 时使用空字符串
         */
        fun setPaymentReturnUrl(returnUrl: String?): Builder {
            this._paymentReturnUrl = returnUrl ?: ""
            return this
        }

        fun getDukpayInAppBrowserEnabled(): Boolean = _dukpayInAppBrowserEnabled

        /**
         * 设置是否使用 webView 打开 dukpay 第三方支付渠道订阅。
         */
        fun setDukpayInAppBrowserEnabled(enabled: Boolean): Builder {
            this._dukpayInAppBrowserEnabled = enabled
            return this
        }

        /**
         * 创建对象
         * @return TalneNixAppOptions
         */
        fun build(): TalneNixAppOptions = TalneNixAppOptions(this)
    }

    /**
     * Only the environment, the access token and privacy control appear in the text; the other
     * fields are left out.
     */
    override fun toString(): String {
        return "TalneNixAppOptions(apiEnvironment='$apiEnvironment'," +
                "userIdAccessToken='$userIdAccessToken'," +
                "privacyControl='$privacyControl')"
    }

    /**
     * Runs after the primary constructor's properties are assigned, so every build() replaces the
     * process-wide SSLog writer, and the options object built last decides the logging. BETA, PRE
     * and DEV share a writer created with 2, and ONLINE uses 7. A new environment value needs its
     * own branch here to get a writer.
     */
    init {
        // 日志级别随服务器环境设置
        when (apiEnvironment) {
            ApiEnvironment.BETA, ApiEnvironment.PRE, ApiEnvironment.DEV ->
                SSLog.setPluginLogImp(SimpleSSLogWriter(2))
            ApiEnvironment.ONLINE ->
                SSLog.setPluginLogImp(SimpleSSLogWriter(7))
        }
    }

    enum class Channel {
        DEFAULT, // 默认渠道
        GOOGLE, // Google 渠道
        ALL // 所有渠道
    }
}
