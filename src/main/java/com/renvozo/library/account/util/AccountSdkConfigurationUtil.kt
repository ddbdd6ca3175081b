/*
 * Keeps the account SDK's settings in step with the server by starting background coroutines that
 * fetch data and save it. getAreaCode replaces the shared DEFAULT_AREA_CODE when the server sends
 * one. refreshConfiguration fetches and stores the app config and applies its collection and
 * history-login flags. It re-runs the device-password check and the country prefetches only when
 * the app language has changed, and it may then pre-fetch the phone number for quick login. Both
 * methods return at once and their results arrive later on GlobalScope, so callers must not expect
 * any value to be set when the call returns.
 */
package com.renvozo.library.account.util

import android.app.Application
import android.content.Context
import android.os.Build
import com.renvozo.library.account.activity.model.AccountCommonModel
import com.renvozo.library.account.activity.model.SwitchAccountModel
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.fragment.AccountFragmentLog
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.login.AccountSdkLoginQuickUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AccountSdkConfigurationUtil {

    /**
     * 默认区号
     */
    var DEFAULT_AREA_CODE: String? = "86"

    // 语言切换后需重新调用 checkPassword 的接口
    private var checkPasswordLanguage = ""

    @JvmStatic
    fun getAreaCode(applicationContext: Application) {
        // The coroutine is not tied to any lifecycle, so DEFAULT_AREA_CODE can change at any later
        // time, and anything that reads it before the request ends sees the old value.
        GlobalScope.launch {
            AccountCommonModel(applicationContext).getAreaCode()
                .response
                ?.get("phone_cc")
                ?.asString
                ?.let {
                    // This uses ?.let, so a failed request or a missing phone_cc keeps the
                    // current default instead of setting it to null.
                    DEFAULT_AREA_CODE = it
                }
        }
    }

    /**
     * 更新 SDK 配置信息
     * 网络请求成功后保存到本地
     */
    @JvmStatic
    @JvmOverloads
    fun refreshConfiguration(context: Context, fetchPhoneNumber: Boolean = true) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.i("refreshConfiguration ...")
        }

        // The application context lets the long-running coroutine avoid holding on to an Activity
        // that was passed in as context.
        val application = context.applicationContext as Application
        GlobalScope.launch(Dispatchers.Default) {
            val model = AccountCommonModel(application)

            // Country code and language are read before the network call and passed with the
            // response to updateSupportConfig.
            val checkCountryCode = MTAccount.getCountryCode()
            val appContextLanguage = AccountLanauageUtil.getAppContextLanguage()

            // 获取配置项
            val apiResult = model.getAppConfig()
            if (apiResult.isSuccessful) {
                apiResult.response?.let {
                    AccountFragmentLog.log("refreshConfiguration email_subscribe = ", AccountSdkJsonUtil.toJson(it.emailSubscribe))
                    AccountSdkConfig.updateSupportConfig(application, it, checkCountryCode, appContextLanguage)

                    if (MTAccount.isLogin()) {
                        MTAccount.setAllowCollectionForUser(it.allow_collect == 1)
                    }

                    // When open_login_history is 0, the stored history users are cleared; any
                    // other value leaves them as they are.
                    if (it.open_login_history == 0) {
                        AccountSdkPersistentHistoryUserUtil.clearHistoryUserInfo()
                    }
                }
            }

            // 重新获取验证设备密码
            val currentLanguage = AccountLanauageUtil.getAppContextLanguage()
            // checkPasswordLanguage starts empty, so the first run after the process starts always
            // enters this block. Later runs enter it only when the language differs from the last
            // one seen; switching from en to zh, for example, runs it once.
            if (checkPasswordLanguage != currentLanguage) {
                checkPasswordLanguage = currentLanguage
                val historyUser = if (MTAccount.isAllowHistoryLogin()) {
                    AccountSdkPersistentHistoryUserUtil.readHistoryUserInfoByPlatform()
                } else {
                    null
                }
                // Only a history user with a non-empty device password is re-checked, and the
                // history list is reloaded afterwards.
                if (historyUser != null && !historyUser.devicePassword.isNullOrEmpty()) {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.d("checkDevicePassword invalid password")
                    }
                    model.checkDevicePassword(historyUser)
                    SwitchAccountModel(application).getAvailableHistoryBeanList(false)
                }
                // 预请求国家信息
                model.apply {
                    getCountryCode()
                    getAppChinaCityCode()
                }
            }

            // 当前应用不需要预取手机号
            if (!fetchPhoneNumber) {
                // Returning here skips both the first-init wait and the quick-login pre-fetch.
                return@launch
            }

            // 首次初始化，等待时间
            if (AccountSdkConfig.getFirstInit()) {
                // On first init, the code waits five seconds only for API levels S through
                // TIRAMISU inclusive (31 to 33) and one manufacturer, matched without regard to
                // case; every other device goes on at once.
                if (Build.VERSION.SDK_INT in Build.VERSION_CODES.S..Build.VERSION_CODES.TIRAMISU) {
                    if (Build.MANUFACTURER.equals("xiaomi", true)) {
                        delay(5000L)
                    }
                }
            }

            //提前获取号码
            if (MTAccount.isAllowQuickLogin()) {
                // The receiver is given !apiResult.isSuccessful, which tells it whether this run's
                // config request failed.
                AccountSdkLoginQuickUtil.preGetPhone(application, 0)
                //全局网络状态的监听
                AccountNetworkStateReceiver.register(application, !apiResult.isSuccessful)
            }
        }
    }
}
