/*
 * Builds account-login analytics events and sends each one through Teemo.trackEvent, always with 1
 * as the first argument and EVENT_SOURCE as the second. Most entry points work in three steps.
 * First they choose a screen_type, either from a SceneType or from a fixed constant. Then they
 * take a new ArrayList of Param from getCommonParams or getClickCommonParams, which is seeded with
 * SDK-wide values, and append their own parameters. Finally they spread that list into trackEvent.
 * The mutable loginScene field is read every time the common parameters are built, so it has to be
 * set before any event that should carry scenes_enter. Login platform strings go through
 * addLoginPlatformParam and normalizeLoginPlatform, so a platform's value, enum name or numeric
 * code all produce the same reported string.
 */
package com.renvozo.library.account.analytics

import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.sdk.observer.param.EventParam.Param
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object AccountAnalytics {

    /**
     * Passed as the event source of every trackEvent call in this object.
     */
    private const val EVENT_SOURCE = 1020
    private const val PAGE_ACCESS = "account_view"
    private const val LOGIN_RESULT = "login_result"
    private const val ACCOUNT_CLICK = "account_click"
    /**
     * Key under which getCommonParams attaches loginScene, but only while loginScene is non-empty.
     */
    private const val KEY_ENTER_PAGE = "scenes_enter"
    const val SCREEN_TYPE_FULL = "full"
    const val SCREEN_TYPE_HALF = "half"
    const val SCREEN_TYPE_ACT_POP_UP = "activity_pop_up"
    /**
     * Private, so the pop_up screen type is produced only by accessDialogPage and
     * userClickInDialog.
     */
    private const val SCREEN_TYPE_POP_UP = "pop_up"

    /* *** LoginMethod Start *** */
    const val PHONE = "phone"
    const val SSO = "sso"
    const val VOICE = "voice"
    const val HISTORY = "history" // 历史登录
    const val AUTO_LOGIN = "auto_login" // 自动登录
    /* *** LoginMethod END *** */

    /* *** Action START *** */
    const val AGREE = "agree"
    const val NON_OPTIONAL = "non_optional" // 不同意(二次弹窗中使用)
    const val GET = "get"
    const val DROP_DOWN = "drop_down"
    const val CHANGE = "change"
    const val CLEAR = "clear"
    const val HELP = "help"
    const val KEY_BACK = "key_back"
    const val BACK = "back"
    const val NO_EMAIL = "no_email"
    const val EDIT = "edit"
    const val LOGIN = "login"
    const val REGISTER = "register" // 注册
    const val CHECK = "check"
    const val RE_GET = "reget"
    const val DONE = "done"
    const val AUTHORIZE = "authorize"
    const val CANCEL = "cancel" // 取消(二次弹窗中使用)
    const val HOLD = "hold" // 我再想想(二次弹窗中使用)
    const val MORE = "more" // 查看更多(二次弹窗中使用)
    const val CLOSE = "close" // 关闭(二次弹窗中使用)
    const val PREFETCH_NUMBER = "prefetch_number" // 获取预取提号
    const val LOGIN_AUTH = "login_auth" // 一键登录
    const val CANCEL_LOGIN = "cancel_login" // 取消登录(卡取号)
    const val LOGIN_OTHER = "login_other" // 其他登录方式(卡取号)
    const val AREA_CODE = "area_code" // 区号(卡取号)
    /* *** Action END *** */


    /* *** CustomEventEnterPage START *** */
    var loginScene: String? = null
    /* *** CustomEventEnterPage END *** */

    @JvmStatic
    fun webStatics(eventName: String, map: Map<String, String>) {
        // Unlike the other senders, this one does not go through getCommonParams, so it adds no
        // abroad, client_channel_id, scene or scenes_enter parameters. The map's entries come
        // first and three fixed params are appended after them. A key in the map that matches one
        // of the fixed names is not replaced, so it is sent twice.
        val params = mutableListOf<EventParam.Param>()
        for (key in map.keys) {
            val value: String? = map[key]
            params.add(Param(key, value))
        }
        params.add(Param("platform_type", "app"))
        params.add(Param("account_sdk_version", "4.3.0"))
        params.add(Param("mainland_login_plan", AccountSdkConfig.getMainlandLoginPlan().toString()))
        Teemo.trackEvent(1, EVENT_SOURCE, eventName, *params.toTypedArray())
    }

    @JvmStatic
    fun analyticsGetVerifyCode(resultCode: Int, type: Int, serviceType: String, firstSend: Boolean) {
    }

    /**
     * Starts from the common params plus screen_type and screen_name when those are non-null, then
     * appends every map entry, with no check for duplicate keys.
     */
    @JvmStatic
    fun analyticsStatics(
        eventName: String,
        screenType: String? = null,
        screenName: ScreenName? = null,
        map: Map<String, String>
    ) {
        val params = getCommonParams(screenType, screenName)
        for (key in map.keys) {
            val value: String? = map[key]
            params.add(Param(key, value))
        }
        Teemo.trackEvent(1, EVENT_SOURCE, eventName, *params.toTypedArray())
    }

    /**
     * SceneType selects screen_type: AD_HALF_SCREEN gives activity_pop_up, HALF_SCREEN gives half,
     * and any other value gives full. The order of params is login_method, optional
     * login_platform, then error_code, followed by the bean-derived fields when a bean is given.
     */
    @JvmStatic
    @JvmOverloads
    fun analyticsLoginResult(
        sceneType: SceneType,
        screenName: ScreenName,
        loginMethod: String, // 登录方式
        loginPlatform: String?, // loginMethod 下的细分方式(如第三方平台名)
        errorCode: Int,
        loginSuccessBean: AccountSdkLoginSuccessBean? = null
    ) {
        // 根据 SceneType 区分登录页
        val screenType = when (sceneType) {
            SceneType.AD_HALF_SCREEN -> SCREEN_TYPE_ACT_POP_UP
            SceneType.HALF_SCREEN -> SCREEN_TYPE_HALF
            else -> SCREEN_TYPE_FULL
        }
        val params = getCommonParams(screenType, screenName)
        // 登录方式特殊处理
        val method = if (loginMethod == "silence") HISTORY else loginMethod
        params.add(Param("login_method", method))
        // Email platforms produce no login_platform, because addLoginPlatformParam returns early
        // for them.
        if (!loginPlatform.isNullOrEmpty()) {
            addLoginPlatformParam(params, loginPlatform)
        }
        params.add(Param("error_code", errorCode.toString()))
        // is_register is always added when a bean is present, as "1" or "0". uid is added only
        // when bean.user is non-null.
        if (loginSuccessBean != null) {
            params.add(Param("is_register", bool2String(loginSuccessBean.isRegister_process)))
            loginSuccessBean.user?.let {
                params.add(Param("uid", it.id.toString()))
            }
            // The platform is normalized before the third-party check, so an enum name or code
            // string is tested as its value. A null platform becomes "" here.
            if (AccountSdkPlatform.isThirdPartAccount(normalizeLoginPlatform(loginPlatform))) {
                val hasPhone = AccountSdkLoginThirdUtil.hasPhoneOnResponseData(loginSuccessBean)
                params.add(Param("has_phone", if (hasPhone) "1" else "0"))
            }
        }
        Teemo.trackEvent(1, EVENT_SOURCE, LOGIN_RESULT, *params.toTypedArray())
    }

    /**
     * Success-only variant: it forwards to the full version with errorCode fixed at 0 and a
     * non-null bean.
     */
    @JvmStatic
    fun analyticsLoginResult(
        sceneType: SceneType,
        screenName: ScreenName,
        loginMethod: String, // 登录方式
        loginPlatform: String?, // loginMethod 下的细分方式(如第三方平台名)
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        analyticsLoginResult(
            sceneType = sceneType,
            screenName = screenName,
            loginMethod = loginMethod,
            loginPlatform = loginPlatform,
            errorCode = 0,
            loginSuccessBean = loginSuccessBean
        )
    }

    /**
     * 授权结果埋点
     */
    fun analyticsOAuthResult(
        sceneType: SceneType,
        screenName: ScreenName,
        loginMethod: String?, // 登录方式
        loginPlatform: String?, // loginMethod 下的细分方式(如第三方平台名)
        errorCode: Int,
        uid: String?
    ) {
        // 根据 SceneType 区分登录页
        val screenType = when (sceneType) {
            SceneType.AD_HALF_SCREEN -> SCREEN_TYPE_ACT_POP_UP
            SceneType.HALF_SCREEN -> SCREEN_TYPE_HALF
            else -> SCREEN_TYPE_FULL
        }
        val params = getCommonParams(screenType, screenName)
        if (!loginMethod.isNullOrEmpty()) {
            // 登录方式特殊处理
            val method = if (loginMethod == "silence") HISTORY else loginMethod
            params.add(Param("login_method", method))
        }
        if (!uid.isNullOrEmpty()) {
            params.add(Param("uid", uid))
        }
        if (!loginPlatform.isNullOrEmpty()) {
            addLoginPlatformParam(params, loginPlatform)
        }
        params.add(Param("error_code", errorCode.toString()))
        Teemo.trackEvent(1, EVENT_SOURCE, "auth_result", *params.toTypedArray())
    }


    /**
     * Returns the same value string that normalizeLoginPlatform returns for a matched platform.
     */
    @JvmStatic
    fun getAnalyticsPlatformName(platform: AccountSdkPlatform): String {
        return platform.value
    }

    /**
     * Hands the common params to accessPage.appendToList and sends whatever list that call returns
     * as the account_view event.
     */
    @JvmStatic
    fun accessPage(accessPage: AccountAccessPage) {
        val params = accessPage.appendToList(getCommonParams())
        Teemo.trackEvent(1, EVENT_SOURCE, PAGE_ACCESS, *params.toTypedArray())
    }

    /**
     * Always sends screen_type pop_up and is_agree, because agreePolicy is non-null here.
     * current_alert is added only when currentPage is given, and no carrier_name is added.
     */
    @JvmStatic
    fun accessDialogPage(
        screenName: ScreenName,
        agreePolicy: Boolean,
        currentPage: ScreenName?
    ) {
        val params = getCommonParams(SCREEN_TYPE_POP_UP, screenName, agreePolicy, currentPage, null)
        Teemo.trackEvent(1, EVENT_SOURCE, PAGE_ACCESS, *params.toTypedArray())
    }

    /**
     * Same construction as accessPage, but sent as account_click.
     */
    @JvmStatic
    fun userClick(accessPage: AccountAccessPage) {
        val params = accessPage.appendToList(getCommonParams())
        Teemo.trackEvent(1, EVENT_SOURCE, ACCOUNT_CLICK, *params.toTypedArray())
    }

    /**
     * screen_type is fixed to full. login_app_name is appended after the click params only when it
     * is non-empty.
     */
    @JvmStatic
    @JvmOverloads
    fun userClickInFullScreen(
        screenName: ScreenName,
        elementName: String,
        agreePolicy: Boolean? = null,
        carrierName: String? = null, // 移动运营商名
        currentPage: ScreenName? = null,
        loginAppName: String? = null
    ) {
        val params = getClickCommonParams(
            AccountAnalytics.SCREEN_TYPE_FULL,
            screenName,
            elementName,
            agreePolicy,
            carrierName,
            currentPage
        )
        if (!loginAppName.isNullOrEmpty()) {
            params.add(Param("login_app_name", loginAppName))
        }
        Teemo.trackEvent(1, EVENT_SOURCE, ACCOUNT_CLICK, *params.toTypedArray())
    }

    /**
     * Same as userClickInFullScreen, with screen_type fixed to half.
     */
    @JvmStatic
    @JvmOverloads
    fun userClickInHalfScreen(
        screenName: ScreenName,
        elementName: String,
        agreePolicy: Boolean? = null,
        carrierName: String? = null, // 移动运营商名
        currentPage: ScreenName? = null,
        loginAppName: String? = null
    ) {
        val params = getClickCommonParams(
            AccountAnalytics.SCREEN_TYPE_HALF,
            screenName,
            elementName,
            agreePolicy,
            carrierName,
            currentPage
        )
        if (!loginAppName.isNullOrEmpty()) {
            params.add(Param("login_app_name", loginAppName))
        }
        Teemo.trackEvent(1, EVENT_SOURCE, ACCOUNT_CLICK, *params.toTypedArray())
    }

    /**
     * The when is used as an expression with no else branch, so it must cover every SceneType
     * constant. A new constant would need its own branch here before this compiles.
     */
    @JvmStatic
    @JvmOverloads
    fun userClick(
        sceneType: SceneType,
        screenName: ScreenName,
        elementName: String,
        agreePolicy: Boolean? = null,
        carrierName: String? = null,
        currentPage: ScreenName? = null,
        loginMethod: String? = null,
        loginPlatform: String? = null
    ) {
        val params = when (sceneType) {
            SceneType.AD_HALF_SCREEN -> getClickCommonParams(
                SCREEN_TYPE_ACT_POP_UP,
                screenName,
                elementName,
                agreePolicy,
                carrierName,
                currentPage
            )
            SceneType.HALF_SCREEN -> getClickCommonParams(
                SCREEN_TYPE_HALF,
                screenName,
                elementName,
                agreePolicy,
                carrierName,
                currentPage
            )
            SceneType.FULL_SCREEN -> getClickCommonParams(
                sceneType = SCREEN_TYPE_FULL,
                screenName = screenName,
                elementName = elementName,
                agreePolicy = agreePolicy,
                carrierName = carrierName,
                currentPage = currentPage
            )
        }
        // Here login_method is sent as given. Unlike the result events, it is not mapped from
        // "silence" to "history".
        if (!loginMethod.isNullOrEmpty()) {
            params.add(Param("login_method", loginMethod))
        }
        if (!loginPlatform.isNullOrEmpty()) {
            addLoginPlatformParam(params, loginPlatform)
        }
        Teemo.trackEvent(1, EVENT_SOURCE, ACCOUNT_CLICK, *params.toTypedArray())
    }

    /**
     * Same as userClickInFullScreen, with screen_type fixed to activity_pop_up.
     */
    @JvmStatic
    @JvmOverloads
    fun userClickInADLoginScreen(
        screenName: ScreenName,
        elementName: String,
        agreePolicy: Boolean? = null,
        carrierName: String? = null, // 移动运营商名
        currentPage: ScreenName? = null,
        loginAppName: String? = null
    ) {
        val params = getClickCommonParams(
            AccountAnalytics.SCREEN_TYPE_ACT_POP_UP,
            screenName,
            elementName,
            agreePolicy,
            carrierName,
            currentPage
        )
        if (!loginAppName.isNullOrEmpty()) {
            params.add(Param("login_app_name", loginAppName))
        }
        Teemo.trackEvent(1, EVENT_SOURCE, ACCOUNT_CLICK, *params.toTypedArray())
    }

    @JvmStatic
    fun userClickInDialog(
        screenName: ScreenName,
        elementName: String, // 按钮名称
        agreePolicy: Boolean,
        currentPage: String // 当前（点击的那个）页面
    ) {
        // currentPage is left at its null default in this call, so getClickCommonParams adds no
        // current_alert. The only current_alert is the plain string appended below.
        val params = getClickCommonParams(
            SCREEN_TYPE_POP_UP,
            screenName,
            elementName,
            agreePolicy,
            null
        )
        params.add(Param("current_alert", currentPage))
        Teemo.trackEvent(1, EVENT_SOURCE, ACCOUNT_CLICK, *params.toTypedArray())
    }


    /**
     * Walks AccountSdkPlatform.values() in declaration order and returns the value of the first
     * entry whose value, enum name or code string equals the input. For example, passing
     * AccountSdkPlatform.EMAIL.code.toString() returns EMAIL.value. Input that matches nothing is
     * returned unchanged, and null becomes "".
     */
    private fun normalizeLoginPlatform(loginPlatform: String?): String {
        // 存在第三方的登录方式，可能是value名、code名(Int)、enum名
        AccountSdkPlatform.values().forEach {
            when (loginPlatform) {
                it.value, it.name, it.code.toString() -> {
                    return it.value
                }
            }
        }
        // 未匹配到平台时原样返回，为空时返回空串
        return loginPlatform ?: ""

    }

    /**
     * 添加 login_platform 参数，邮箱登录不添加
     */
    internal fun addLoginPlatformParam(params: ArrayList<Param>, loginPlatform: String?) {
        if (loginPlatform.isNullOrEmpty()) return
        // The email cases are checked before the operators and return without adding anything. An
        // input equal to an operator's operatorName is reported through
        // MobileOperator.getStaticsOperatorName.
        when (loginPlatform) {
            AccountSdkPlatform.EMAIL.value,
            "EMAIL",
            AccountSdkPlatform.EMAIL.code.toString() -> {
                return
            }
            MobileOperator.CUCC.operatorName -> {
                params.add(Param("login_platform", MobileOperator.getStaticsOperatorName(MobileOperator.CUCC)))
            }
            MobileOperator.CMCC.operatorName -> {
                params.add(Param("login_platform", MobileOperator.getStaticsOperatorName(MobileOperator.CMCC)))
            }
            MobileOperator.CTCC.operatorName -> {
                params.add(Param("login_platform", MobileOperator.getStaticsOperatorName(MobileOperator.CTCC)))
            }
            else -> {
                // Any other input is reported in normalized form. For example, an enum name
                // becomes the platform's value.
                params.add(Param("login_platform", normalizeLoginPlatform(loginPlatform)))

            }
        }
    }

    /**
     * 获取页面的通用埋点参数
     *
     * @param screenType 页面类型，全屏、半屏、弹窗等(弹窗统一用pop_up)
     * @param screenName
     * @param agreePolicy 用户是否同意隐私政策(二次弹窗)
     * @param currentPage 当前弹窗(二次弹窗)
     */
    private fun getCommonParams(
        screenType: String?,
        screenName: ScreenName?,
        agreePolicy: Boolean? = null,
        currentPage: ScreenName? = null,
        carrierName: String? = null // 运营商名称(卡取号用)
    ): ArrayList<Param> {
        // Each optional field is added only when it is non-null, and carrier_name only when it is
        // also non-empty. The order is screen_type, screen_name, is_agree, current_alert,
        // carrier_name.
        val params = getCommonParams()
        screenType?.let {
            params.add(Param("screen_type", it))
        }
        screenName?.let {
            params.add(Param("screen_name", screenName.screenName))
        }
        agreePolicy?.let {
            params.add(Param("is_agree", bool2String(it)))
        }
        currentPage?.let {
            params.add(Param("current_alert", it.screenName))
        }
        if (!carrierName.isNullOrEmpty()) {
            params.add(Param("carrier_name", carrierName))
        }
        return params
    }

    @JvmStatic
    fun getClickCommonParams(
        sceneType: String,
        screenName: ScreenName,
        elementName: String, // 按钮名称
        agreePolicy: Boolean?,
        carrierName: String?, // 运营商名称(卡取号用)
        currentPage: ScreenName? = null
    ): ArrayList<Param> {
        // screen_type, screen_name and element_name are always present. carrier_name is added
        // before is_agree, the reverse of getCommonParams. The method is public, so callers can
        // append to the list it returns.
        val params = getCommonParams()
        params.add(Param("screen_type", sceneType))
        params.add(Param("screen_name", screenName.screenName))
        params.add(Param("element_name", elementName))
        if (!carrierName.isNullOrEmpty()) {
            params.add(Param("carrier_name", carrierName))
        }
        agreePolicy?.let {
            params.add(Param("is_agree", bool2String(it)))
        }
        currentPage?.let {
            params.add(Param("current_alert", currentPage.screenName))
        }
        return params
    }

    /**
     * Encodes flags as "1" or "0". Used for is_agree, is_register and abroad.
     */
    fun bool2String(boolValue: Boolean): String {
        return if (boolValue) "1" else "0"
    }

    /**
     * 公共参数
     */
    private fun getCommonParams(): ArrayList<Param> {

        // Read on every call, so a change to the mainland login plan shows up in the next event.
        // The SDK version literal below is repeated in webStatics, so changing the version means
        // editing both places.
        val mainLandPlan = AccountSdkConfig.getMainlandLoginPlan().toString()
        // A new list is built on each call, so callers can append to it freely without affecting
        // other events.
        val params = arrayListOf(
            Param("platform_type", "app"),
            Param("account_sdk_version", "4.3.0"),
            Param("account_h5_version", "4.15.0.0.0"),
            Param("mainland_login_plan", mainLandPlan),
            Param("abroad", bool2String(MTAccount.isAbroad()))
        )

        // client_channel_id is added only when the channel id is both non-null and non-empty.
        MTAccount.getChannelId()?.let {
            if (it.isNotEmpty()) {
                params.add(Param("client_channel_id", it))
            }
        }
        // The switch-process flag is read when the params are built, so events sent while it is
        // true carry scene=switch.
        if (AccountStatisApi.enterSwitchProcess) {
            params.add(Param("scene", "switch"))
        }
        if (!loginScene.isNullOrEmpty()) {
            params.add(Param(KEY_ENTER_PAGE, loginScene))
        }
        return params
    }

}
