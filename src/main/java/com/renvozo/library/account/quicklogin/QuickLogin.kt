/*
 * Base class for one carrier's quick login. Subclasses prefetch a masked phone number and fetch a
 * token. This class holds the state they share: the masked number, the last request time and the
 * analytics session id. Its main-thread handler schedules new prefetches. A failed prefetch calls
 * postRetryMessage, whose delayed message comes back into prepareToGetSecurityPhone with the same
 * trigger code and retry count. An expiry message clears the state and restarts the prefetch
 * through AccountSdkLoginQuickUtil.preGetPhone. The two statics methods turn outcomes into
 * "prefetch_number" analytics events.
 */
package com.renvozo.library.account.quicklogin

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.login.AccountSdkLoginQuickUtil
import java.util.UUID

/**
 * 秒验
 *
 * @property tag String
 * @property handler Handler
 */
abstract class QuickLogin(val tag: String) {
    companion object {
        // 获取token的结果码
        const val RESULT_OK = 0                         // 成功
        /**
         * Every failure code here is negative, so RESULT_OK is the only non-negative result among
         * them.
         */
        const val SECURITY_PHONE_CHANGED = -2           // 脱敏手机号发生变化
        const val MOBILE_OPERATOR_ERROR = -3            // 运营商不一致
        const val JSON_PARSER = -1                      // 拿token时json解析失败
        const val TOKEN_IS_NULL_OR_EMPTY = -4           // 拿到的token为null或""

        // 重试逻辑
        const val MAX_RETRY_COUNT = 2                   // 重试的最大次数

        /**
         * The shown code uses this only as the delay in postRetryMessage, so a failed prefetch is
         * retried 30 seconds later.
         */
        const val TIME_OUT_MS = 30000                   // 重试的延迟时间（单位：毫秒）

        const val WHAT_EXPIRE_RETRY = 1                 // 重置securityPhone并预取
        const val WHAT_FAIL_RETRY = 2                   // 预取失败重试

        // 触发预取号的场景
        const val GET_PHONE_FROM_INIT = 0               // 初始化时触发预取号
        const val GET_PHONE_FROM_NETWORK_CHANGED = 1    // 网络发生了可用变化触发预取号
        const val GET_PHONE_FROM_LOGOUT = 2             // 退出登录触发预取号
        const val GET_PHONE_FROM_EXPIRE = 3             // token过期后触发重新预取号
        /**
         * This is a handler message code, not a prefetch scene, so prefetchNumberStatics gives the
         * value 4 no scene label.
         */
        const val INIT = 4                              // 通过handler触发预取号
    }

    // 预取时候的session_id
    private var sessionId: String = ""

    // 是否已初始化
    var initialized = false

    // 最后一次请求Token的时间戳
    var lastRequestTime = -1L

    // 预取过的脱敏手机号
    var securityPhone = ""
        get() {
            // token无效时返回空字符串
            if (isTokenValid()) {
                // The stored field keeps its value while the token is invalid; only what callers
                // read is hidden.
                return field
            }
            return ""
        }

    // token是否有效
    open fun isTokenValid(): Boolean {
        // By default the getter above always returns the stored number, unless a subclass
        // overrides this check.
        return true
    }

    // 是否支持秒验
    open val isSupported: Boolean
        get() {
            // Quick login is off unless a subclass overrides this.
            return false
        }

    open fun setMobileOperator(operator: MobileOperator) {}

    abstract fun getToken(
        context: Context, callBack: OnTokenCallback<BaseToken>,
        fashionEventId: String?, fashionEventType: ScreenName
    )

    // 预取号
    abstract fun prepareToGetSecurityPhone(context: Context, from: Int, retryCount: Int = 0)

    open fun getAppId(): String? {
        return ""
    }

    /**
     * A lastRequestTime of -1 is the same value the field starts with, so after this call the
     * instance looks as if it had never requested.
     */
    open fun clearSecurityPhone() {
        securityPhone = ""
        // 重置请求时间
        lastRequestTime = -1
    }

    /**
     * The handler runs on the main looper. For all three handled codes, msg.obj must be a Context,
     * or the cast throws.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // token过期后进行预取
                WHAT_EXPIRE_RETRY -> {
                    // 在登录界面过程中，不要进行预取number
                    if (QuickLoginNetworkMonitor.quickLoginOrBindShowing) {
                        // The message is dropped here and not rescheduled, so the masked number is
                        // not cleared while the screen is showing.
                        return
                    }
                    clearSecurityPhone()
                    AccountSdkLoginQuickUtil.preGetPhone(msg.obj as Context, GET_PHONE_FROM_EXPIRE)
                }
                WHAT_FAIL_RETRY -> {
                    // 使用消息中保存的context重新预取
                    prepareToGetSecurityPhone(msg.obj as Context, msg.arg1, msg.arg2)
                }
                INIT -> {
                    AccountSdkLoginQuickUtil.preGetPhone(msg.obj as Context, msg.arg1)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Example: postRetryMessage(ctx, GET_PHONE_FROM_INIT, 1) leads, 30000 ms later, to
     * prepareToGetSecurityPhone(ctx, 0, 1). The queued message keeps a reference to context until
     * then.
     */
    fun postRetryMessage(context: Context, from: Int, retryCount: Int) {
        // 延迟发送预取失败重试消息
        val msg = handler.obtainMessage(WHAT_FAIL_RETRY, from, retryCount, context)
        handler.sendMessageDelayed(msg, TIME_OUT_MS.toLong())
    }

    fun fetchTokenStatics(
        screenType: String, screenName: ScreenName,
        isSuccess: Boolean, errorCode: Int, errorMsg: String?, mobileOperator: MobileOperator,
        networkType: Int
    ) {
        val resultParams = HashMap<String, String>()
        resultParams["carrier_name"] = MobileOperator.getStaticsOperatorName(mobileOperator)
        resultParams["token_success"] = if (isSuccess) "1" else "0"
        resultParams["error_code"] = errorCode.toString()
        resultParams["network_type"] = networkType.toString() + ""
        // error_desc is left out when errorMsg is null or empty.
        if (!TextUtils.isEmpty(errorMsg)) {
            resultParams["error_desc"] = errorMsg!!
        }
        resultParams["type"] = "get_token"
        AccountAnalytics.analyticsStatics("prefetch_number", screenType, screenName, resultParams)
    }

    fun prefetchNumberStatics(
        eventId: String?, eventType: ScreenName?,
        isSuccess: Boolean, errorCode: Int, errorMsg: String?, mobileOperator: MobileOperator,
        prefetchTime: Int, networkType: Int,
        scene: Int?, duration: Long? = null
    ) {
        // 首次预取时生成新的sessionId
        if (prefetchTime == 1) {
            sessionId = UUID.randomUUID().toString()
        }
        val paramsMap = HashMap<String, String>()
        paramsMap["carrier_name"] = MobileOperator.getStaticsOperatorName(mobileOperator)
        paramsMap["prefetch_time"] = prefetchTime.toString()
        paramsMap["is_success"] = if (isSuccess) "1" else "0"
        paramsMap["error_code"] = errorCode.toString()
        paramsMap["network_type"] = networkType.toString() + ""
        // 事件类型
        paramsMap["type"] = "get_num"
        paramsMap["prefetch_session_id"] = sessionId

        if (isSuccess && duration != null) {
            // This is recorded only on success. A negative duration is clamped, for example -5
            // becomes "0".
            paramsMap["get_num_duration"] = (if ((duration > 0)) duration else 0).toString()
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            paramsMap["error_desc"] = errorMsg!!
        }

        // A null scene or INIT (4) maps to null, so no prefetch_scene parameter is added.
        val sceneStr = when (scene) {
            GET_PHONE_FROM_INIT -> "init"
            GET_PHONE_FROM_LOGOUT -> "logout"
            GET_PHONE_FROM_NETWORK_CHANGED -> "network"
            GET_PHONE_FROM_EXPIRE -> "expire"
            else -> null
        }

        if (!TextUtils.isEmpty(sceneStr)) {
            paramsMap["prefetch_scene"] = sceneStr!!
        }
        // Both statics methods send the "prefetch_number" event; the type parameter ("get_num" or
        // "get_token") tells them apart.
        AccountAnalytics.analyticsStatics("prefetch_number", eventId, eventType, paramsMap)
    }
}
