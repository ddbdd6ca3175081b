/*
 * Bridges web-page account requests to the account SDK. Each entry method either answers its
 * LoginResultCallback at once or stores it in the companion LISTENER and opens an SDK screen.
 * LISTENER is subscribed to MTAccount's event stream in init and answers the stored callback when
 * the matching SDK event arrives. The stored callback and the loginSuccess flag live in the
 * companion, so every instance shares them and only one request can wait at a time; storing a new
 * callback replaces the previous one without answering it. Result codes seen here are 0 for
 * success, 401002 when no user is logged in, 510 for a cancelled login, 510001 for leaving the
 * bind screen and 511 for a failed host login.
 */
package com.renvozo.library.account.open

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.WebViewLoginData
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.event.AccountHostLoginResultEvent
import com.renvozo.library.account.event.AccountSdkActivityFinishEvent
import com.renvozo.library.account.event.AccountSdkBindPhoneResultEvent
import com.renvozo.library.account.event.AccountSdkExitBindPhoneEvent
import com.renvozo.library.account.event.AccountSdkLoginSuccessEvent
import com.renvozo.library.account.event.AccountSdkNoticeEvent
import com.renvozo.library.account.event.AccountSdkRegisterEvent
import com.renvozo.library.account.event.AccountSdkSkipBindPhoneEvent
import com.renvozo.library.account.event.MTSwitchAccountEvent
import com.renvozo.library.account.open.livedata.AccountEventListener
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.login.AccountSdkLoginQuickUtil
import com.renvozo.library.account.webauth.AccountSdkAccessTokenManager
import com.renvozo.webview.login.MTAccountLoginManager.AccountLoginActions
import com.renvozo.webview.login.MTAccountLoginManager.LoginResultCallback
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.json.JSONObject

/**
 * 账号模块的相关动作
 */
open class DefaultMTAccountLoginListener : AccountLoginActions {

    init {
        // observeForever registers the one shared companion object each time an instance is built,
        // with no lifecycle owner, so events keep arriving until the observer is removed
        // elsewhere.
        MTAccount.subscribe().observeForever(LISTENER)
    }

    /**
     * Used for the popup colours from web parameters; a string Color.parseColor rejects, such as
     * "xyz", becomes Color.TRANSPARENT instead of throwing, while "#FF0000" yields opaque red.
     */
    private fun parseColor(colorString: String): Int {
        return try {
            Color.parseColor(colorString)
        } catch (e: IllegalArgumentException) {
            Color.TRANSPARENT
        }

    }

    /**
     * Loads the popup title image first and only opens the ad-style login once it has loaded. If
     * the load fails, it falls back to the full-screen login, so the callback is stored on both
     * paths.
     */
    private fun startAdLogin(
        context: Context, webViewLoginData: WebViewLoginData,
        accountCallback: LoginResultCallback
    ) {
        // The loaded Drawable is not used itself; the builder receives the image URL again, so the
        // load only decides which login screen is shown.
        val requestBuilder = Glide.with(context).load(webViewLoginData.popupTitleImage)
        requestBuilder
            .into(object : CustomTarget<Drawable>() {

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    val builder = AdLoginSession.Builder(webViewLoginData.popupTitleImage)
                    val popupOkBgColor = webViewLoginData.popupOkBgColor
                    // Each style option is applied only when the web data supplies a non-empty
                    // value, leaving the builder's own defaults otherwise.
                    if (!popupOkBgColor.isNullOrEmpty()) {
                        builder.btnBackgroundColor(parseColor(popupOkBgColor))
                    }
                    val popupOkTextColor = webViewLoginData.popupOkTextColor
                    if (!popupOkTextColor.isNullOrEmpty()) {
                        builder.btnTextColor(parseColor(popupOkTextColor))
                    }
                    val popupCountdownTextColor = webViewLoginData.popupCountdownTextColor
                    if (!popupCountdownTextColor.isNullOrEmpty()) {
                        builder.otherBtnTextColor(parseColor(popupCountdownTextColor))
                    }
                    val closeIcon = webViewLoginData.closeIcon
                    if (!TextUtils.isEmpty(closeIcon)) {
                        builder.closeIcon(closeIcon!!)
                    }
                    val popupOkText = webViewLoginData.popupOkText
                    if (!TextUtils.isEmpty(popupOkText)) {
                        builder.btnTitle(popupOkText!!)
                    }
                    // The callback is stored before adLogin so that LISTENER can answer it from
                    // the login, host-login or finish events that follow.
                    LISTENER.accountCallback = accountCallback
                    MTAccount.adLogin(context, builder)
                }

                // Nothing here keeps a reference to the resource, so there is nothing to release
                // when Glide clears the target.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // Without the title image the full-screen login is opened instead.
                    LISTENER.accountCallback = accountCallback
                    MTAccount.login(context)
                }
            })

    }


    /**
     * Final, so subclasses cannot change how the JSON string is read. optBoolean gives false for a
     * missing key: {"skip":true} selects IGNORE_AND_BIND, while {} selects CANCEL_AND_BIND with
     * associated false. A malformed string makes the JSONObject constructor throw JSONException.
     */
    final override fun bindPhoneNumber(
        activity: Activity,
        bindParams: String,
        mtAccountCallback: LoginResultCallback
    ) {
        val message = JSONObject(bindParams)
        val skip = message.optBoolean("skip")
        val associated = message.optBoolean("associated")
        bindPhoneNumber(
            activity,
            if (skip) BindUIMode.IGNORE_AND_BIND else BindUIMode.CANCEL_AND_BIND,
            associated, mtAccountCallback
        )
    }


    /**
     * Answers at once without storing the callback. It needs both a logged-in state and a cached
     * user bean; if either is missing, it reports 401002.
     */
    override fun getAccountProfile(accountCallback: LoginResultCallback) {
        val isLogin = MTAccount.isLogin()
        val userBean = MTAccount.getUserBean(false)
        if (isLogin && userBean != null) {
            val value = HashMap<String, Any?>()
            value["id"] = userBean.id
            value["screenName"] = userBean.screenName
            value["avatar"] = userBean.avatar
            value["gender"] = userBean.gender
            value["birthday"] = userBean.birthday
            value["description"] = userBean.description
            value["country"] = userBean.country
            value["province"] = userBean.province
            value["city"] = userBean.city
            value["countryName"] = userBean.countryName
            value["provinceName"] = userBean.provinceName
            value["cityName"] = userBean.cityName
            value["phoneCode"] = userBean.getPhoneCc()
            // The raw phone number is not returned; it goes through getPhoneEncode, and hasPhone
            // separately tells the page whether any number exists.
            value["phone"] = AccountSdkLoginQuickUtil.getPhoneEncode(userBean.phone)
            value["hasPhone"] = !userBean.phone.isNullOrEmpty()
            accountCallback.onResult(0, "", value)
        } else {
            accountCallback.onResult(401002, "Not Login", emptyMap<Any, Any>())
        }
    }

    /**
     * The login check comes first, so a stored web token is never returned while logged out.
     */
    override fun getWebViewToken(accountCallback: LoginResultCallback) {
        val webToken = AccountSdkAccessTokenManager.getWebToken()
        if (!MTAccount.isLogin()) {
            accountCallback.onResult(401002, "Not Login", emptyMap<Any, Any>())
        } else if (!webToken.isNullOrEmpty()) {
            val value = HashMap<String, Any?>()
            value["encryptedToken"] = webToken
            value["expiredSeconds"] = MTAccount.getAccessTokenExpireAt()
            accountCallback.onResult(0, "success", value)
        } else {
            // With a login but no web token, the failure is logged and the callback still gets
            // code 0, with a message and an empty map.
            AccountLogReport.report(
                AccountLogReport.Level.E,
                AccountLogReport.Sense.LOGIN,
                AccountLogReport.Field.ERROR_INFO,
                "webLogin/getWebViewToken",
                "webToken is null"
            )
            accountCallback.onResult(0, "未找到web_token", emptyMap<Any, Any>())
        }
    }

    /**
     * Parameters that fromJson cannot turn into WebViewLoginData do nothing, and the callback is
     * never answered. A logged-in user always gets the switch-account screen, whatever display
     * mode was asked for. A logged-out user whose data matches none of the full-screen,
     * half-screen or popup modes also gets no answer.
     */
    override fun startLogin(
        context: Context, loginParams: String,
        accountCallback: LoginResultCallback
    ) {
        val webViewLoginData = AccountSdkJsonUtil.fromJson(loginParams, WebViewLoginData::class.java)
        webViewLoginData?.let {
            // Cleared before any screen opens, so accountLoginFinish reports a cancel unless a
            // success event arrives first.
            loginSuccess = false
            if (MTAccount.isLogin()) {
                LISTENER.accountCallback = accountCallback
                MTAccount.startSwitchAccountActivity(context, null, false)
            } else if (it.isFullScreen()) {
                MTAccount.login(context)
                LISTENER.accountCallback = accountCallback
            } else if (it.isHalfScreen()) {
                LISTENER.accountCallback = accountCallback
                val builder = LoginBuilder(UI.HALF_SCREEN)
                builder.setDialogSubTitle(it.halfSecondTitle)
                MTAccount.login(context, builder)
            } else if (it.isPopup()) {
                // The popup path stores the callback itself inside startAdLogin, after the image
                // load finishes.
                startAdLogin(context, it, accountCallback)
            }
        }
    }

    /**
     * The callback is stored before the token check. Without an access token, the user sees a
     * toast only if the activity is a BaseAccountSdkActivity, and the callback gets 401002
     * straight away.
     */
    fun verifyIdCard(
        activity: Activity,
        value: String,
        mtAccountCallback: LoginResultCallback
    ) {
        accountCallback = mtAccountCallback
        val accessToken = MTAccount.getAccessToken()
        if (accessToken.isNullOrEmpty()) {
            val msg = activity.getString(R.string.accountsdk_identity_auth_need_login)
            AccountLogReport.report(
                AccountLogReport.Level.E,
                AccountLogReport.Sense.LOGIN,
                AccountLogReport.Field.ERROR_INFO,
                "webLogin/verifyIdCard",
                "access_token is null or empty"
            )
            (activity as? BaseAccountSdkActivity)?.showToast(msg)
            mtAccountCallback.onResult(401002, msg, emptyMap<Any, Any>())
        } else {
            val jsonObject = JSONObject(value)
            var string = jsonObject.optString("urlParams")
            AccountSdkLog.i("verifyIdCard value: $value")
            // identityAuth is given the parameters as a string that starts with "&": "a=1" becomes
            // "&a=1", and a missing urlParams, read as an empty string, becomes just "&".
            if (!string.startsWith("&")) {
                string = "&$string"
            }
            MTAccount.identityAuth(activity, string)
        }
    }


    /**
     * The plain entry point, with CANCEL_AND_BIND and associated false.
     */
    override fun bindPhoneNumber(
        activity: Activity,
        mtAccountCallback: LoginResultCallback
    ) {
        bindPhoneNumber(activity, BindUIMode.CANCEL_AND_BIND, false, mtAccountCallback)
    }

    /**
     * associated is nullable, and the check associated == true turns null into false.
     */
    private fun bindPhoneNumber(
        activity: Activity,
        uiMode: BindUIMode = BindUIMode.CANCEL_AND_BIND,
        associated: Boolean? = false,
        mtAccountCallback: LoginResultCallback
    ) {
        // A missing cached user bean is treated as not logged in: the callback gets 401002 and no
        // bind screen opens.
        val userBean = MTAccount.getUserBean(false)
        if (userBean == null) {
            AccountLogReport.report(
                AccountLogReport.Level.E,
                AccountLogReport.Sense.LOGIN,
                AccountLogReport.Field.ERROR_INFO,
                "webLogin/bindPhoneNumber",
                "userBean is null"
            )
            mtAccountCallback.onResult(401002, "Not Login", emptyMap<Any, Any>())
            return
        }
        // Only a user without a phone number gets the bind screen, and the callback waits for
        // bindSuccess or accountBindExit.
        if (userBean.phone.isNullOrEmpty()) {
            accountCallback = mtAccountCallback
            MTAccount.bindPhone(activity, uiMode, true, associated == true)
        } else {
            // A user who already has a phone number gets the existing phone and associated-phone
            // details at once with code 0, after an error log entry with an empty message.
            AccountLogReport.report(
                AccountLogReport.Level.E,
                AccountLogReport.Sense.LOGIN,
                AccountLogReport.Field.ERROR_INFO,
                "webLogin/bindPhoneNumber",
                ""
            )
            val value = HashMap<String, Any?>()
            value["phoneCode"] = userBean.getPhoneCc()
            value["phone"] = AccountSdkLoginQuickUtil.getPhoneEncode(userBean.phone)
            value["assoc_phone"] = userBean.getAssocPhone()
            value["assoc_phone_cc"] = userBean.getAssocPhoneCc()
            mtAccountCallback.onResult(0, "success", value)
        }
    }

    /**
     * Shared event observer for every instance. Most answering handlers set accountCallback to
     * null after calling it, so each stored request is answered at most once by them.
     */
    companion object LISTENER : AccountEventListener() {

        /**
         * Holds the one request waiting for an SDK event; it is null when nothing waits.
         */
        var accountCallback: LoginResultCallback? = null
        /**
         * Set by the login, register, switch-account and same-account handlers so that
         * accountLoginFinish can tell a finished login screen from a cancelled one.
         */
        var loginSuccess: Boolean = false

        override fun onH5NoticeEvent(accountSdkNoticeEvent: AccountSdkNoticeEvent) {
            AccountSdkLog.i("onH5NoticeEvent value: $accountSdkNoticeEvent")
            val code = accountSdkNoticeEvent.code
            // Only codes "1002", "1003" and "1017" are handled; any other code leaves the stored
            // callback waiting. Because the code is one of these three strings, code.toInt()
            // cannot fail.
            if (!TextUtils.isEmpty(code) && ("1002" == code
                        || "1003" == code
                        || "1017" == code)
            ) {
                val value = HashMap<String, Any?>()
                value["code"] = code.toInt()
                value["data"] = AccountSdkJsonUtil.fromJsonToMap(accountSdkNoticeEvent.data)
                accountCallback?.onResult(0, "success", value)
                accountCallback = null
                val activity = accountSdkNoticeEvent.activity
                activity?.let {
                    // The notice may come from a non-UI thread, so finishing is posted to the
                    // activity's UI thread and skipped if the activity is already finishing.
                    it.runOnUiThread {
                        if (!it.isFinishing) {
                            it.finish()
                        }
                    }
                }
            }
        }

        /**
         * These success handlers only set the flag; the callback stays stored for a later handler
         * such as onHostLoginDone.
         */
        override fun loginSuccess(loginSuccessEvent: AccountSdkLoginSuccessEvent) {
            super.loginSuccess(loginSuccessEvent)
            loginSuccess = true
        }

        override fun registerSuccess(registerEvent: AccountSdkRegisterEvent) {
            super.registerSuccess(registerEvent)
            loginSuccess = true
        }

        override fun switchAccountSuccess(accountSdkEvent: MTSwitchAccountEvent) {
            super.switchAccountSuccess(accountSdkEvent)
            loginSuccess = true
        }

        override fun bindSuccess(bindSuccessEvent: AccountSdkBindPhoneResultEvent) {
            super.bindSuccess(bindSuccessEvent)
            // The user bean is read again after binding so that the reply carries the newly bound
            // number; if no bean is cached, the reply is 401002.
            val userBean = MTAccount.getUserBean(false)
            userBean?.let {
                val value = HashMap<String, Any?>()
                value["phoneCode"] = it.phoneCc
                value["phone"] = AccountSdkLoginQuickUtil.getPhoneEncode(it.phone)
                accountCallback?.onResult(0, "success", value)
            } ?: run {
                AccountLogReport.report(
                    AccountLogReport.Level.E,
                    AccountLogReport.Sense.LOGIN,
                    AccountLogReport.Field.ERROR_INFO,
                    "webLogin/bindSuccess",
                    "userBean is null"
                )
                accountCallback?.onResult(401002, "Not Login", emptyMap<Any, Any>())
            }
            accountCallback = null
        }

        /**
         * The tag of the failure log shows whether a web request was waiting ("webLogin/...") or
         * not ("Login/..."). Any non-zero code answers 511.
         */
        override fun onHostLoginDone(result: AccountHostLoginResultEvent) {
            super.onHostLoginDone(result)
            AccountSdkLog.i("onHostLoginDone ${result.code}, $accountCallback")
            if (result.code == 0) {
                accountCallback?.onResult(0, "登录成功", emptyMap<Any, Any>())
            } else {
                AccountLogReport.report(
                    AccountLogReport.Level.E,
                    AccountLogReport.Sense.LOGIN,
                    AccountLogReport.Field.ERROR_INFO,
                    if (accountCallback == null) "Login/onHostLoginDone" else "webLogin/onHostLoginDone",
                    "code ${result.code}, message ${result.message}"
                )
                accountCallback?.onResult(511, "宿主登录失败", emptyMap<Any, Any>())
            }
            accountCallback = null
        }

        /**
         * Logging into the account that is already active counts as success, so the flag is set
         * and the request is answered with code 0 at once.
         */
        override fun onSameAccountLogin(exitSwitchAccount: Boolean) {
            super.onSameAccountLogin(exitSwitchAccount)
            loginSuccess = true
            accountCallback?.onResult(0, "登录成功", emptyMap<Any, Any>())
            accountCallback = null
        }

        /**
         * Leaving the bind screen and skipping the bind both answer 510001.
         */
        override fun accountBindExit(
            skip: Boolean,
            bindExitEvent: AccountSdkExitBindPhoneEvent?,
            bindSkipEvent: AccountSdkSkipBindPhoneEvent?
        ) {
            super.accountBindExit(skip, bindExitEvent, bindSkipEvent)
            accountCallback?.onResult(510001, "cancel", emptyMap<Any, Any>())
            accountCallback = null
        }

        /**
         * A login screen that closes without a success event answers 510 and clears the callback.
         * After a success, the callback is kept for the host-login result.
         */
        override fun accountLoginFinish(finishEvent: AccountSdkActivityFinishEvent) {
            AccountSdkLog.i("accountLoginFinish $loginSuccess, $accountCallback")
            if (!loginSuccess) {
                accountCallback?.onResult(510, "取消登录", emptyMap<Any, Any>())
                accountCallback = null
            }
        }
    }

}
