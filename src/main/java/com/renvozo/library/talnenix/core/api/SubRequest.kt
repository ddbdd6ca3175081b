/*
 * Builds, signs and reports form-encoded subscription API requests that share one set of client
 * parameters and one access-token header. The companion holds process-wide settings: gid, channel,
 * country, language, sandbox flag, token and privacy flag. Setters write them, and
 * createCommonParams reads them again for each request. The token and the header-enabled flag are
 * copied when an instance is constructed, so they must be set before the request object is
 * created. subRequestGet, subRequestPost and the agency variants launch the inherited request or
 * agencyRequest on subscriptionWorkScope. successCallback and failCallback log a statistics event,
 * then deliver the result on SubscriptionMainScope to a weakly or strongly held callback.
 */
package com.renvozo.library.talnenix.core.api

import app.abtest.ABTestingManager
import android.os.Build
import android.text.TextUtils
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.gid.GidServer
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.ac.ACValue
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.EventData
import com.renvozo.library.talnenix.core.TalneNixLogic
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.io.SubscriptionMainScope
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.talnenix.core.utils.SystemUtils
import com.renvozo.secret.SigEntity
import okhttp3.Request
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * Subclasses supply apiPath with a leading slash, because addParamsSignHashMap drops the first
 * character before signing. They also supply statisticsEvent, which names the event logged for
 * every success and failure.
 */
abstract class SubRequest(apiPath: String) : BaseFormUrlEncodedRequest(apiPath) {
    companion object {
        /**
         * Parameter keys written by createCommonParams. The wire key for CLIENT_GID is
         * "client_gnum", not "client_gid".
         */
        const val CLIENT_OS_TYPE = "client_os_type"
        const val CLIENT_APP_ID = "client_app_id"
        const val CLIENT_GID = "client_gnum"
        const val CLIENT_APP_VERSION = "client_app_version"
        const val CLIENT_SDK_VERSION = "client_sdk_version"
        const val CLIENT_UI_VERSION = "client_ui_version"
        const val CLIENT_PLATFORM = "client_platform"
        const val CLIENT_OS_VERSION = "client_os_version"
        const val CLIENT_MODEL = "client_model"
        const val CLIENT_TIMEZONE = "client_timezone"
        const val CLIENT_CHANNEL = "client_channel"
        const val CLIENT_ENABLE_IAB_UNUM = "client_enable_iab_unum"
        const val CLIENT_COUNTRY_CODE = "client_country_code"
        const val CLIENT_LANGUAGE = "client_language"
        const val CLIENT_EXPECTED_LANGUAGE = "client_expected_language"
        const val CLIENT_REGISTER_COUNTRY_CODE = "client_register_country_code"


        /**
         * Each instance reads this once, in its constructor, so setAccessTokenHeaderEnabled only
         * affects requests created after the call.
         */
        @Volatile
        private var sAccessTokenHeaderEnabled = true

        /**
         * Paths are passed as apiPath, and the signature uses them without the leading slash:
         * "/v2/transaction/create.json" is signed as "v2/transaction/create.json".
         */
        const val SUB_URL_TRANSACTION_CREATE = "/v2/transaction/create.json"
        const val SUB_URL_PROGRESS_CHECK = "/v2/transaction/progress_check.json"
        const val SUB_URL_REVOKE = "/v2/sub/google/revoke.json"
        const val SUB_URL_GET_TRANSACTION_ID = "/v2/sub/google/get_transaction_id.json"
        const val SUB_URL_DEVICE_CHANGE = "/v2/sub/google/device_change.json"
        const val SUB_URL_PERMISSION_CHECK = "/v2/transaction/permission_check.json"
        const val SUB_URL_GET_GID = "/v2/sub/google/get_gid.json"
        const val SUB_URL_TRANSFER_DATA = "/v2/transaction/transfer_data.json"
        const val SUB_URL_USER_CONTRACT = "/v2/sub/user/contract.json"
        const val SUB_URL_GOOGLE_RENEW_LEVEL = "/v2/sub/google/renew/level.json"

        const val SUB_URL_GET_VIP_INFO = "/v2/user/vip_info.json"
        const val SUB_URL_USER_CONTRACT_LIST = "/v2/sub/user/contract/list"
        const val SUB_URL_VIP_INFO_BY_GROUP = "/v2/user/vip_info_by_group.json"
        const val SUB_URL_VALID_CONTRACT_BY_GROUP = "/v2/contract/sub/valid_contract_by_group.json"
        const val SUB_URL_GET_VALID_CONTRACT = "/v2/contract/sub/get_valid_contract.json"
        const val SUB_URL_GET_ALL_VALID_CONTRACT = "/v2/contract/sub/get_all_valid_contract.json"
        const val SUB_URL_RELIEVE_CONTRACT = "/v2/contract/sub/relieve_contract.json"
        const val SUB_URL_UN_SIGN = "/v2/contract/sub/un_sign.json"
        const val SUB_URL_RIGHTS_LIST = "/v2/user/rights_list.json"
        const val SUB_URL_RIGHTS_INFO = "/v2/user/rights_info.json"
        const val SUB_URL_INFO_BY_ENTRANCE = "/v2/user/info_by_entrance.json"
        const val SUB_URL_REPEAT_PURCHASE_POPUP = "/v2/user/repeat_purchase_popup.json"
        const val SUB_ENTRANCE_POP_UPS = "/v2/entrance/pop_ups.json"
        const val SUB_URL_CONFIG_SOME = "/v1/app-config/some-configs"
        const val SUB_URL_CONFIG_ALL =
            "/v1/app-config/all-configs"
        const val SUB_URL_PRODUCT_LEVEL_UP_EXPLAIN = "/v2/product/level/up/explain.json"
        const val SUB_URL_ENTRANCE_PRODUCTS_BY_FUNCTION =
            "/v2/entrance/products_by_function.json"
        const val SUB_URL_ENTRANCE_LIST = "/v2/entrance/list.json"
        const val SUB_URL_ENTRANCE_PRODUCTS = "/v2/entrance/products.json"
        const val SUB_URL_VC_SETTLEMENT = "/v1/virtual/currency/shopping_cart/settlement.json"
        const val SUB_URL_VC_PRICE = "/v1/virtual/currency/material/price.json"
        const val SUB_URL_VC_BALANCE = "/v1/virtual/account/balance.json"
        const val SUB_URL_VIRTUAL_CONSUME = "/v1/virtual/account/record/consume.json"
        const val SUB_URL_VIRTUAL_RECHARGE = "/v1/virtual/account/record/recharge.json"
        const val SUB_URL_MY_CONSUME = "/v1/meiye/account/consume/log.json"
        const val SUB_URL_MY_RECHARGE = "/v1/meiye/account/recharge/log.json"
        const val SUB_URL_FUNCTION_STRATEGY_FREE = "/v2/function/strategy/free.json"
        const val SUB_URL_FUNCTION_PRICE_GET = "/v2/function/price/get"
        const val SUB_URL_FUNCTION_USER_CHECK = "/v2/function/user/check.json"
        const val SUB_URL_FUNCTION_USER_CONSUME = "/v2/function/user/consume.json"

        const val SUB_URL_MD_ENTRANCE_BY_BIZ_CODE =
            "/v1/meidou/entrance/products_by_biz_code.json"
        const val SUB_URL_MD_MATERIAL_PRICE = "/v1/meidou/material/price.json"
        const val SUB_URL_VA_BALANCE_QUERY = "/v1/virtual/account/balance/query_detail.json"
        const val SUB_URL_MD_BALANCE = "/v1/meidou/account/balance.json"
        const val SUB_URL_MD_PAY_BY_SCART = "/v1/meidou/shopping_cart/settlement.json"
        const val SUB_URL_MD_CONSUME = "/v1/meidou/account/consume/log.json"
        const val SUB_URL_MD_RE_CHARGE = "/v1/meidou/account/recharge/log.json"


        const val SUB_URL_USER_LOGIN_VIP_CHECK = "/v2/user/login_vip_check.json"

        const val SUB_URL_GET_MARKETING_MODULE = "/v2/entrance/marketing/get_marketing_module.json"

        // 判断是否满足用户价格保护
        const val SUB_URL_PROMOTE_RETENTION_JUDGE = "/v2/promote/retention/judge.json"

        //领取用户价格保护
        const val SUB_URL_PROMOTE_RETENTION_RECEIVE = "/v2/promote/retention/receive.json"

        const val SUB_URL_PRODUCTS_PRODUCTS_GROUP = "/v2/entrance/products_group.json"

        const val SUB_URL_PRODUCTS_BY_BIZ_CODE = "/v2/entrance/products_by_biz_code.json"

        //获取学生认证状态
        const val SUB_URL_CHECK_STUDENT = "/v2/user/check_student.json"

        //提交学生认证
        const val SUB_URL_CERTIFIED_STUDENT = "/v2/user/certified_student.json"

        const val SUB_URL_ENTRANCE_CATEGORY_CONFIG_LIST_BY_GROUP =
            "/v2/entrance/entrance_category_config_list_by_group.json"
        const val SUB_URL_ENTRANCE_CATEGORY_LIST_BY_GROUP =
            "/v2/entrance/entrance_category_list_by_group.json"
        const val SUB_URL_ENTRANCE_BANNER_LIST_BY_GROUP =
            "/v2/entrance/entrance_banner_list_by_group.json"
        const val SUB_URL_ENTRANCE_NEW_ENTRANCE_BY_BIZ_CODE =
            "/v2/entrance/new/entrance_by_biz_code.json"
        const val SUB_URL_PAY_PRODUCT_LIST = "/v2/product/list.json"
        const val SUB_URL_LIST_BY_IDS = "/v2/product/list_by_ids.json"
        const val SUB_URL_LIST_BY_THIRD_IDS = "/v2/product/list_by_third_ids.json"
        /**
         * Header name that setCommonRequestHeaders sets or removes and finalizeRequestHeaders
         * removes when the header is disabled.
         */
        const val SUB_USER_ID_ACCESS_TOKEN = "Access-Token"
        const val SUB_IS_SANDBOX = "is_sandbox"
        const val CLIENT_BUSINESS_TRACE_ID = "client_business_trace_id"


        const val SUB_URL_POPUP_CONFIG = "/v2/entrance/popup_config.json"
        const val SUB_URL_VIP_TRADE_HISTORY = "/vip/trade/history"

        //获取banner
        const val SUB_URL_BANNER_BY_BIZ_CODE = "/v2/entrance/banner_by_biz_code.json"

        const val SUB_GET_REDEEM_PREFIX = "/v2/promote/get_redeem_prefix.json"

        //使用兑换码
        const val SUB_URL_USE_REDEEM_CODE = "/v2/promote/use_redeem_code.json"

        const val CLIENT_AB_CODES = "client_ab_codes"

        /**
         * Holds the same string as CLIENT_BUSINESS_TRACE_ID.
         */
        const val BUSINESS_TRACE_ID = "client_business_trace_id"
        const val SUB_DEVICE_TYPE = "device_type"
        const val SUB_OPER_SYSTEM = "oper_system"
        const val SUB_UID = "uid"
        /**
         * Sent as the string "1" under client_os_type in every request.
         */
        const val SUB_DEVICE_TYPE_APP = 1

        const val TAG_TYPE = "payType"
        const val TAG_CODE = "errorCode"
        const val TAG_INFO = "errorInfo"
        /**
         * An empty sCountry or sExpectedLanguage is filled from SystemUtils on the first request
         * that sends device details, and the value is then kept for later requests.
         */
        private var sChannel = ""
        private var sCountry = ""
        private var sExpectedLanguage = ""
        /**
         * Empty means not yet resolved. getOrResolveGid tries the lookup again on every call until
         * it gets a non-empty value.
         */
        var sGid = ""
        /**
         * Starts true, so OS version, model, timezone, channel, country and language are left out
         * of requests until setPrivacyControl(false) is called.
         */
        private var sPrivacyControl = true

        //0:正式环境  1:沙盒环境
        var sSandBox: Int = 0

        /**
         * When non-blank, this token is used in preference to the MTAccount token, but only by
         * instances constructed after it is set.
         */
        var sUserIdAccessToken: String? = null

        /**
         * Any Throwable from ACValue is logged as a warning, and the getter returns 100000L
         * instead.
         */
        val merchantId: Long
            get() = try {
                ACValue.merchantId
            } catch (e: Throwable) {
                SSLog.w("getMerchantId", e, "")
                100000L
            }

        /**
         * Tries Teemo first, then GidServer. A throw from either counts as empty. The result is
         * pushed to RuntimeInfo even when empty, and because empty is not cached, the next call
         * looks up again.
         */
        internal fun getOrResolveGid(): String {
            if (sGid.isEmpty()) {
                sGid = try {
                    Teemo.getGid() ?: ""
                } catch (e: Throwable) {
                    ""
                }
                if (sGid.isEmpty()) {
                    try {
                        sGid = GidServer.getGid(RuntimeInfo.getApplicationContext()) ?: ""
                    } catch (e: Throwable) {
                        SSLog.e("Throwable", e, e.toString())
                    }
                }
                RuntimeInfo.setGid(sGid)
            }
            return sGid
        }

        /**
         * Returns the cached sGid without resolving it. The value is returned only when
         * ACValue.isOrig is true, and also when reading isOrig throws. When isOrig is false it
         * returns an empty string.
         */
        fun getProfileIdGid(): String {
            return try {
                if (ACValue.isOrig) {
                    sGid
                } else {
                    ""
                }
            } catch (e: Throwable) {
                sGid
            }
        }

        /**
         * Not read by existing instances: each instance captured its token in its constructor.
         */
        fun setUserIdAccessToken(accessToken: String?) {
            sUserIdAccessToken = accessToken
        }

        internal fun setAccessTokenHeaderEnabled(enabled: Boolean) {
            sAccessTokenHeaderEnabled = enabled
        }

        /**
         * Stores true as 1 and false as 0.
         */
        fun setIsSandBox(sandBox: Boolean) {
            sSandBox = if (sandBox) 1 else 0
        }

        /**
         * Also pushes the value to RuntimeInfo. A non-empty gid set here stops getOrResolveGid
         * from doing its lookups.
         */
        fun setGid(gid: String) {
            sGid = gid
            RuntimeInfo.setGid(gid)
        }


        fun setChannel(channel: String) {
            sChannel = channel
        }

        fun setExpectedCountry(country: String) {
            sCountry = country
        }

        fun setExpectedLanguage(expectedLanguage: String) {
            sExpectedLanguage = expectedLanguage
        }

        fun setPrivacyControl(isControl: Boolean) {
            sPrivacyControl = isControl
        }

    }

    /**
     * Fixed per request, so the signature and the headers agree even if the global flag changes
     * while the request is in flight.
     */
    private val accessTokenHeaderEnabled: Boolean = sAccessTokenHeaderEnabled //构造时确定
    /**
     * Resolved once per instance: the static token if it is not blank, otherwise the MTAccount
     * token if that is not blank. A throw from MTAccount gives null.
     */
    private var currentAccessToken: String? =
        sUserIdAccessToken?.takeIf { it.isNotBlank() }
            ?: runCatching { MTAccount.getAccessToken()?.takeIf { it.isNotBlank() } }.getOrNull()

    /**
     * Maps a fixed set of server codes to client codes, for example "B0202" becomes "30907" and
     * "A0100" becomes "30001". Any other code passes through unchanged. Only callbacks see the
     * mapped code; statistics get the original.
     */
    private fun conver(errorCode: String): String {
        return when (errorCode) {
            "A0100" -> "30001"
            "A0101" -> "30002"
            "B0200" -> "30003"
            "B0201" -> "30004"
            "B0202" -> "30907"
            "B0906" -> "30906"
            "B4001" -> "30005"
            "B4002" -> "30006"
            "B4003" -> "30007"
            "B4004" -> "30008"
            "B4005" -> "30009"
            else -> errorCode
        }
    }

    /**
     * Joins the AB codes with commas, for example [12, 34] becomes "12,34," and then "12,34". If
     * reading them throws, the array is empty and the result is "".
     */
    private fun getABCode(): String {
        val abCodesIntArray = try {
            SystemUtils.convertABIntArrayFromABString(
                ABTestingManager.getABCodes(
                    RuntimeInfo.getApplicationContext(),
                    false,
                    false,
                    3
                )
            )
        } catch (e: Throwable) {
            intArrayOf()
        }
        var adCode = ""
        abCodesIntArray!!.forEach {
            adCode += "$it,"
        }
        // Removes the trailing comma that the loop leaves after the last element.
        if (adCode.isNotEmpty() && adCode.length > 1) {
            adCode = adCode.substring(0, adCode.length - 1)
        }
        SSLog.d("abCode::", adCode)
        return adCode
    }

    /**
     * The signature covers every parameter value, in map iteration order, plus the token when one
     * will be sent, so the header and the signature stay consistent. Only sig, sigVersion and
     * sigTime are returned. The !! throws if RuntimeInfo has no application context.
     */
    override fun addParamsSignHashMap(params: Map<String, String>): HashMap<String, String> {
        val requestValues: ArrayList<String> = ArrayList(params.values)
        resolvedAccessTokenForRequest()?.let(requestValues::add)
        val url = apiPath.substring(1, apiPath.length)
        val sigEntity = SigEntity.generatorSig(
            url,
            requestValues.toTypedArray(),
            "SIG_APP_ID_PLACEHOLDER",
            RuntimeInfo.getApplicationContext()!!
        )
        val hashMap: HashMap<String, String> = HashMap()
        hashMap["sig"] = sigEntity.sig
        hashMap["sigVersion"] = sigEntity.sigVersion
        hashMap["sigTime"] = sigEntity.sigTime
        return hashMap
    }

    /**
     * Every request gets app id, versions, gid, platform and AB codes. Device and locale details
     * are added only when privacy control is off.
     */
    override fun createCommonParams(): HashMap<String, String> {
        val hashMap: HashMap<String, String> = HashMap()
        hashMap[CLIENT_OS_TYPE] = SUB_DEVICE_TYPE_APP.toString()
        hashMap[CLIENT_APP_ID] = RuntimeInfo.getApplicationContext()!!.packageName
        hashMap[CLIENT_APP_VERSION] =
            SystemUtils.getAppVersion(RuntimeInfo.getApplicationContext())
        // SDK and UI version are sent as the same fixed string.
        hashMap[CLIENT_SDK_VERSION] = "7.8.6"
        hashMap[CLIENT_UI_VERSION] = "7.8.6"
        hashMap[CLIENT_ENABLE_IAB_UNUM] = clientEnableIabUnumValue()

        // Because the gid is resolved here, each request retries the lookup while the gid is still
        // empty.
        val gid: String = getOrResolveGid()
        SSLog.d("createCommonParams", "sGid:$gid")
        hashMap[CLIENT_GID] = gid
        // Platform is "3" for the GOOGLE subscription channel and "1" for any other channel.
        if (TalneNixLogic.subChannel == TalneNixAppOptions.Channel.GOOGLE) {
            hashMap[CLIENT_PLATFORM] = "3";
        } else {
            hashMap[CLIENT_PLATFORM] = "1"
        }
        hashMap[CLIENT_AB_CODES] = getABCode()

        // Device details are sent only after setPrivacyControl(false).
        if (!sPrivacyControl) {
            hashMap[CLIENT_OS_VERSION] = Build.VERSION.RELEASE
            hashMap[CLIENT_MODEL] = Build.MODEL
            hashMap[CLIENT_TIMEZONE] = SystemUtils.getTimeZoneGMT()
            hashMap[CLIENT_CHANNEL] = sChannel
            // Country and expected language are filled once and then reused. CLIENT_LANGUAGE is
            // read fresh from SystemUtils on every request.
            if (TextUtils.isEmpty(sCountry)) {
                sCountry = SystemUtils.getCountryCode()
            }
            hashMap[CLIENT_LANGUAGE] = SystemUtils.getLanguage()
            if (TextUtils.isEmpty(sExpectedLanguage)) {
                sExpectedLanguage = SystemUtils.getLanguage()
            }
            hashMap[CLIENT_COUNTRY_CODE] = sCountry
            hashMap[CLIENT_EXPECTED_LANGUAGE] = sExpectedLanguage
            val googleCountry = RuntimeInfo.getGoogleAccountCountry()
            // The register country key is left out entirely when RuntimeInfo returns an empty
            // country.
            if (googleCountry.isNotEmpty()) {
                hashMap[CLIENT_REGISTER_COUNTRY_CODE] = googleCountry
            }
        }
        return hashMap
    }

    /**
     * Event name used in the EventData logged by both successCallback and failCallback.
     */
    abstract fun statisticsEvent(): String
    override fun <T : Any?> failCallback(
        requestParams: HashMap<String, String>,
        code: String,
        info: String,
        callbackWf: WeakReference<TalneNix.RequestCallback<T>>?,
        callback: TalneNix.RequestCallback<T>?,
        duration: Long
    ) {
        // Logged with status 1 and the unmapped code. A throw while logging is itself logged, and
        // the callback is still delivered.
        try {
            StatisticsUtils.talneNixStartCashier(
                EventData(
                    statisticsEvent(),
                    1,
                    code,
                    info,
                    requestParams,
                    duration
                )
            )
        } catch (e: Throwable) {
            SSLog.e("SubRequest", e, "failCallback statistics error, code=$code, info=$info")
        }
        val finalCode = conver(code)
        val finalInfo = info
        val finalCallback = callback
        // Delivered on the main scope. If both a weak and a strong callback are given, both are
        // notified. A weak callback that has been collected is logged and skipped.
        SubscriptionMainScope().launch {
            if (callbackWf != null) {
                if (callbackWf.get() == null) {
                    SSLog.d("SubRequest", "failCallback->callbackWeak.get() == null, code=$code")
                }
                callbackWf.get()?.onFailure(ErrorData(finalCode, finalInfo))
            }
            finalCallback?.onFailure(ErrorData(finalCode, finalInfo))
        }
    }

    override fun <T : Any?> successCallback(
        requestParams: HashMap<String, String>,
        data: T,
        callbackWf: WeakReference<TalneNix.RequestCallback<T>>?,
        callback: TalneNix.RequestCallback<T>?,
        duration: Long,
        responseJson: String
    ) {
        // Logged with status 0, empty code and info, and the raw response JSON.
        try {
            StatisticsUtils.talneNixStartCashier(
                EventData(
                    statisticsEvent(),
                    0,
                    "",
                    "",
                    requestParams,
                    duration,
                    responseJson
                )
            )
        } catch (e: Throwable) {
            SSLog.e("SubRequest", e, "successCallback statistics error")
        }
        // Same delivery rules as failCallback: the weak callback is notified if still alive, and
        // the strong callback is always notified when present.
        SubscriptionMainScope().launch {
            if (callbackWf != null) {
                if (callbackWf.get() == null) {
                    SSLog.d("SubRequest", "successCallback->callbackWeak.get() == null")
                }
                callbackWf.get()?.onCallback(data)
            }
            callback?.onCallback(data)

        }
    }


    /**
     * Sent as client_enable_iab_unum: "1" when the check returns true, otherwise "0".
     */
    fun clientEnableIabUnumValue(): String = if (googleSupportsRightsToUidForRequest()) "1" else "0"

    /**
     * Open, so a subclass can override the RuntimeInfo value for its own request.
     */
    open fun googleSupportsRightsToUidForRequest(): Boolean =
        RuntimeInfo.getGoogleSupportsRightsToUid()

    /**
     * True only on the Google subscription channel, with accountType exactly "1" and a non-blank
     * accountId.
     */
    fun isExplicitGoogleUid(accountType: String, accountId: String): Boolean =
        RuntimeInfo.isGoogleSubChannel() && accountType == "1" && accountId.isNotBlank()

    /**
     * Null when the header is disabled for this instance or the token is blank. Signing and
     * headers both use this value, so they always agree.
     */
    fun resolvedAccessTokenForRequest(): String? =
        currentAccessToken?.takeIf { accessTokenHeaderEnabled && it.isNotBlank() }

    /**
     * Runs after the headers are built and strips the token header when disabled, including one
     * set by earlier code.
     */
    override fun finalizeRequestHeaders(requestBuilder: Request.Builder) {
        if (!accessTokenHeaderEnabled) {
            requestBuilder.removeHeader(SUB_USER_ID_ACCESS_TOKEN)
        }
    }

    /**
     * Sets the header when a token is available; otherwise removes any header already present so
     * none leaks through.
     */
    override fun setCommonRequestHeaders(builder: Request.Builder) {
        val token = resolvedAccessTokenForRequest()
        if (token != null) {
            builder.header(SUB_USER_ID_ACCESS_TOKEN, token)
            return
        }
        builder.removeHeader(SUB_USER_ID_ACCESS_TOKEN)
    }

    /**
     * subAgencyRequestGet and subAgencyRequestPost differ only in the boolean passed to
     * agencyRequest, false here and true in the POST variant.
     */
    fun subAgencyRequestGet(
        callback: TalneNix.AgencyRequestCallback
    ) {
        subscriptionWorkScope.launch {
            agencyRequest(callback, false)
        }
    }

    fun subAgencyRequestPost(
        callback: TalneNix.AgencyRequestCallback
    ) {
        subscriptionWorkScope.launch {
            agencyRequest(callback, true)
        }
    }

    /**
     * If isWeakReferenceCallBack throws an Error, the Error is swallowed and the callback is held
     * strongly. When held weakly, a callback that is collected before completion receives nothing.
     * Sends false for both flags.
     */
    fun <T : Any?> subRequestGet(callback: TalneNix.RequestCallback<T>, clz: Class<T>) {
        var isWeakReferenceCallBack = false
        try {
            isWeakReferenceCallBack = callback.isWeakReferenceCallBack()
        } catch (e: Error) {
        }
        if (isWeakReferenceCallBack) {
            val weakCallback = WeakReference(callback)
            subscriptionWorkScope.launch {
                request(weakCallback, null, clz, false, false)
            }
        } else {
            subscriptionWorkScope.launch {
                request(null, callback, clz, false, false)
            }
        }
    }


    /**
     * Same callback handling as subRequestGet, but sends true and forwards isNewDomain, which
     * defaults to false.
     */
    fun <T : Any?> subRequestPost(
        callback: TalneNix.RequestCallback<T>,
        clz: Class<T>,
        isNewDomain: Boolean = false
    ) {
        var isWeakReferenceCallBack = false
        try {
            isWeakReferenceCallBack = callback.isWeakReferenceCallBack()
        } catch (e: Error) {
        }
        if (isWeakReferenceCallBack) {
            val weakCallback = WeakReference(callback)
            subscriptionWorkScope.launch {
                request(weakCallback, null, clz, true, isNewDomain)
            }
        } else {
            subscriptionWorkScope.launch {
                request(null, callback, clz, true, isNewDomain)
            }
        }
    }


}
