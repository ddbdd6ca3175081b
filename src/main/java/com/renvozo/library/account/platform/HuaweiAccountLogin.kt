/*
 * Runs Huawei ID sign-in for two flows, native login and binding from an H5 web page.
 * handleLoginOrBind chooses the flow by action and starts the Huawei sign-in activity with a
 * request code specific to that flow. The host must forward its activity results to
 * onActivityResult, where the request code routes login results to MTAccount.platformLogin and
 * bind results to MTAccount.onPlatformAuthorise, along with the web view saved when the bind
 * started. The auth params, the last sign-in service used by logout, and the web view reference
 * are process-wide state that both flows share.
 */
package com.renvozo.library.account.platform

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.huawei.hms.common.ApiException
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.open.HuaWeiPlatformToken
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkAppUtils
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.webview.core.CommonWebView

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

/**
 * HuaweiAccountLogin 华为账户登录
 */
object HuaweiAccountLogin {
    private const val META_DATA_APP_ID = "HUAWEI_ACCOUNT_APP_ID"
    /**
     * These two codes route results in onActivityResult: 10020 takes the login branch, 10021 the
     * bind branch, and any other code does nothing.
     */
    private const val LOGIN_REQUEST_CODE = 10020
    const val BIND_REQUEST_CODE = 10021
    private var appId: String? = null
    /**
     * Built lazily by whichever flow runs first and reused afterwards; onActivityResult ignores
     * every result until it exists.
     */
    private var authParam: HuaweiIdAuthParams? = null
    /**
     * Service from the latest login or bind; logout goes through it, so calling logout before
     * either flow has run does nothing.
     */
    private var authManager: HuaweiIdAuthService? = null
    /**
     * Held weakly so this object does not keep the web view alive; if it is cleared before the
     * bind result arrives, that result is dropped.
     */
    private var weakWebViewRef: WeakReference<CommonWebView>? = null

    @JvmStatic
    private fun getAppId(context: Context): String? {
        // A null lookup is not cached, so a missing meta-data entry is looked up again on each
        // result.
        if (appId == null) {
            appId = AccountSdkAppUtils.getMetaStringValue(context, META_DATA_APP_ID)
        }
        return appId
    }

    @JvmStatic
    fun handleLoginOrBind(activity: Activity?, webview: CommonWebView?=null,action:Int) {
        // When isSupport is false neither flow starts, so no result ever comes back.
        if (!HuaWeiAccount.isSupport()) return
        // action 为 1 时绑定，否则登录
        if (action== 1){
            bind(activity, webview)
        }else{
            login(activity)
        }
    }

    /**
     * H5 页面绑定华为账号
     */
    @JvmStatic
    private fun bind(activity: Activity?, webview: CommonWebView?) {
        // A null activity returns before the web view is stored, so the reference from an earlier
        // bind remains.
        if (activity == null) return
        if (authParam == null) {
            // Requests profile, ID token and access token; onActivityResult reads the ID token,
            // unionId and display name from the resulting account.
            authParam = HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setProfile()
                .setIdToken().setAccessToken()
                .createParams()
        }
        // Stored before the launch so it is in place when the result returns; a null webview is
        // wrapped too, and in that case the bind result is dropped.
        weakWebViewRef = WeakReference(webview)
        val service = HuaweiIdAuthManager.getService(activity, authParam)
        //这里登陆前须得保证你的应用集成华为帐号sdk
        activity.startActivityForResult(service.signInIntent, BIND_REQUEST_CODE)
        authManager = service
    }

    /**
     * 华为账号登录
     */
    @JvmStatic
    private fun login(activity: Activity?) {
        if (activity == null) return
        if (authParam == null) {
            // Same params as bind, so the login and bind flows share one object, whichever of them
            // builds it first.
            authParam = HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setProfile()
                .setIdToken().setAccessToken()
                .createParams()
        }
        val service = HuaweiIdAuthManager.getService(activity, authParam)
        //这里登陆前须得保证你的应用集成华为帐号sdk
        activity.startActivityForResult(service.signInIntent, LOGIN_REQUEST_CODE)
        authManager = service
    }

    /**
     * 退出登录
     */
    @JvmStatic
    fun logout() {
        if (!HuaWeiAccount.isSupport()) return
        // signOut returns a task whose outcome is only logged; authManager and authParam stay set
        // afterwards.
        authManager?.signOut()
            ?.addOnSuccessListener { AccountSdkLog.w("signOut huawei success") }
            ?.addOnFailureListener { AccountSdkLog.w("signOut huawei fail.") }
    }

    @JvmStatic
    fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Unsupported devices and results that arrive before any flow has built authParam return
        // here, so the host can forward every activity result.
        if (!HuaWeiAccount.isSupport()) return
        if (authParam == null) {
            return
        }
        if (requestCode == LOGIN_REQUEST_CODE) {
            runCatching {
                // Anything thrown while parsing or reading the result, including from
                // MTAccount.platformLogin, is caught by runCatching and reported in onFailure.
                val authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data)
                if (authHuaweiIdTask.isSuccessful) {
                    val huaweiAccount = authHuaweiIdTask.result
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.d("HuaweiAccount:$huaweiAccount")
                    }
                    val token = huaweiAccount.idToken
                    // Login needs the ID token, the manifest app id, unionId and display name,
                    // while the avatar may be null; if any required value is null, control falls
                    // through to the warning report below.
                    if (token != null) {
                        val huaweiAppId = getAppId(activity.applicationContext)
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.d("huaweiAppId:$huaweiAppId")
                        }
                        if (huaweiAppId != null) {
                            val userName = huaweiAccount.unionId
                            if (userName != null) {
                                val accountName = huaweiAccount.displayName
                                if (accountName != null) {
                                    val avatarUri = huaweiAccount.avatarUriString
                                    MTAccount.platformLogin(
                                        activity, HuaWeiPlatformToken(
                                            token,
                                            huaweiAppId, userName, accountName, avatarUri
                                        ), AccountSdkPlatform.HUAWEI
                                    )
                                    // Leaves only the runCatching lambda, skipping the failure
                                    // report; nothing follows the if chain, so onActivityResult
                                    // ends.
                                    return@runCatching
                                }
                            }
                        }
                    }
                    // Reached only for a successful task with a missing required field; the whole
                    // account object goes into the message.
                    AccountLogReport.report(
                        AccountLogReport.Level.W,
                        AccountLogReport.Sense.LOGIN,
                        AccountLogReport.Field.DEBUG_INFO, "Huawei",
                        "sign in failed.Debug:$huaweiAccount"
                    )
                } else {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        // The cast to ApiException throws if the task's exception is of another
                        // type or null, and onFailure then reports that error instead.
                        AccountSdkLog.w("sign in failed statusCode:" + (authHuaweiIdTask.exception as ApiException).statusCode)
                    }
                    AccountLogReport.report(
                        AccountLogReport.Level.W,
                        AccountLogReport.Sense.LOGIN,
                        AccountLogReport.Field.DEBUG_INFO,
                        "Huawei",
                        "sign in failed :" + (authHuaweiIdTask.exception as ApiException).statusCode
                    )
                }
            }.onFailure {
                AccountLogReport.report(
                    AccountLogReport.Level.W,
                    AccountLogReport.Sense.LOGIN,
                    AccountLogReport.Field.DEBUG_INFO,
                    "Huawei", "sign in failed.Exception:$it"
                )
            }
        }else if (requestCode == BIND_REQUEST_CODE){
            // Without a live web view the bind result is dropped before parsing, and nothing is
            // reported.
            val v = weakWebViewRef?.get()?:return
            runCatching {
                val authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data)
                if (authHuaweiIdTask.isSuccessful) {
                    val huaweiAccount = authHuaweiIdTask.result
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.d("HuaweiAccount:$huaweiAccount")
                    }
                    val token = huaweiAccount.idToken
                    if (token != null) {
                        val huaweiAppId = getAppId(activity.applicationContext)
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.d("huaweiAppId:$huaweiAppId")
                        }
                        if (huaweiAppId != null) {
                            val userName = huaweiAccount.unionId
                            if (userName != null) {
                                val accountName = huaweiAccount.displayName
                                if (accountName != null) {
                                    val avatarUri = huaweiAccount.avatarUriString
                                    // Uses the same field checks as login and passes the literal
                                    // 1, the action value that selects bind in handleLoginOrBind.
                                    MTAccount.onPlatformAuthorise(
                                        activity, v,
                                        HuaWeiPlatformToken(token,huaweiAppId, userName, accountName, avatarUri), AccountSdkPlatform.HUAWEI,
                                        1
                                    )
                                    return@runCatching
                                }
                            }
                        }
                    }
                    // Report texts here begin with "bind" instead of "sign in", which separates
                    // the two flows in the report log.
                    AccountLogReport.report(
                        AccountLogReport.Level.W,
                        AccountLogReport.Sense.LOGIN,
                        AccountLogReport.Field.DEBUG_INFO, "Huawei",
                        "bind failed.Debug:$huaweiAccount"
                    )
                } else {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.w("bind failed statusCode:" + (authHuaweiIdTask.exception as ApiException).statusCode)
                    }
                    AccountLogReport.report(
                        AccountLogReport.Level.W,
                        AccountLogReport.Sense.LOGIN,
                        AccountLogReport.Field.DEBUG_INFO,
                        "Huawei",
                        "bind failed :" + (authHuaweiIdTask.exception as ApiException).statusCode
                    )
                }
            }.onFailure {
                AccountLogReport.report(
                    AccountLogReport.Level.W,
                    AccountLogReport.Sense.LOGIN,
                    AccountLogReport.Field.DEBUG_INFO,
                    "Huawei", "bind failed.Exception:$it"
                )
            }
        }
    }
}
