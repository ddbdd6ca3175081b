/*
 * Builds and sends the email account requests: password login, verify-code login, account
 * creation, sending a verify code, and a password-strength check. Each method starts from the
 * common HTTP parameters, adds its own fields, creates the API service for the current host, and
 * calls it through handleHttpException with a tag naming the method. Every call passes the
 * not-logged-in token read from MainApplication.instance. Password login and verify-code login use
 * the same accessToken endpoint and differ only by grant_type, "email" or "email_by_verify_code".
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import app.main.MainApplication
import com.renvozo.library.account.api.AccountApiService
import com.renvozo.library.account.api.RetrofitService
import com.renvozo.library.account.api.handleHttpException
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountCommonBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.http.AccountSdkHttpUtils
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.sso.AccountSdkSignatureUtil
import com.renvozo.library.account.util.AccountEmailSubscribeStatusUtil
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils

/**
 * Holds only the Application, which is passed to handleHttpException; token reads use
 * MainApplication.instance instead.
 */
class AccountEmailRegisterModel(val application: Application) {

    /**
     * 邮箱注册或登录请求接入口
     * 邮箱 + 密码
     */
    suspend fun requestAccessToken(
        email: String, password: String, captcha: Map<String, String>?
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        // The !! throws a NullPointerException when no common parameters are returned, and the
        // same holds in every method below.
        val params = AccountSdkHttpUtils.getCommonHttpParams()!!.apply {
            put("client_secret", MTAccount.getHostClientSecret())
            put("grant_type", "email")
            put("email", email)
            // The password goes through AccountSdkSignatureUtil.getAes with the host client id
            // before it is put, the same way requestIsPasswordStrong sends it.
            put("password", AccountSdkSignatureUtil.getAes(password, MTAccount.getHostClientId()))
            // is_register is fixed at "1" for every call of this method.
            put("is_register", "1")
            AccountEmailSubscribeStatusUtil.injectToParams(this)
            // Captcha entries are added after the fields above, so a captcha key with the same
            // name as one of them replaces that value.
            if (captcha != null) {
                putAll(captcha)
            }
        }

        val apiService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService

        return handleHttpException(application, "AccountEmailRegisterModel#requestAccessToken") {
            apiService.accessToken(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                params
            )
        }
    }

    /**
     * 创建账号
     */
    suspend fun createAccount(
        registerToken: String, verifyCode: String
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        // Unlike the login calls, this adds no client_secret or grant_type; it sends only the
        // register token, the verify code and whatever injectToParams adds.
        val params = AccountSdkHttpUtils.getCommonHttpParams()!!.apply {
            put("register_token", registerToken)
            put("verify_code", verifyCode)
            AccountEmailSubscribeStatusUtil.injectToParams(this)
        }

        val apiService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService

        return handleHttpException(application, "AccountEmailRegisterModel#createAccount") {
            apiService.createAccount(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                params
            )
        }
    }

    /**
     * 邮箱 + 验证码
     */
    suspend fun loginByVerifyCode(
        email: String,
        verifyCode: String,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams()!!.apply {
            put("client_secret", MTAccount.getHostClientSecret())
            put("email", email)
            put("verify_code", verifyCode)
            put("grant_type", "email_by_verify_code")
            // Here captcha is merged before agreed_authorization and the subscription fields, so
            // those later puts win over captcha keys of the same name.
            if (captcha != null) {
                putAll(captcha)
            }
            // The flag is sent as a string: true becomes "1" and false becomes "0".
            put("agreed_authorization", if (agreedAuthorization) "1" else "0")
            AccountEmailSubscribeStatusUtil.injectToParams(this)
        }

        val apiService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService

        return handleHttpException(application, "AccountEmailRegisterModel#loginByVerifyCode") {
            apiService.accessToken(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                params
            )
        }
    }

    /**
     * 发送邮箱验证码
     */
    suspend fun requestEmailVerifyCode(
        email: String, type: String, captcha: Map<String, String>?
    ): AccountApiResult<AccountCommonBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams()!!.apply {
            put("email", email)
            put("type", type)
            // A null captcha sends only the common parameters plus email and type.
            if (captcha != null) {
                putAll(captcha)
            }
        }

        val apiService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService

        return handleHttpException(application, "AccountEmailRegisterModel#requestEmailVerifyCode") {
            apiService.requestEmailVerifyCode(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                params
            )
        }
    }

    /**
     * 检测是否符合密码强度要求
     */
    suspend fun requestIsPasswordStrong(password: String): AccountApiResult<Any> {
        val params = AccountSdkHttpUtils.getCommonHttpParams()!!.apply {
            // The password is passed through getAes with the host client id exactly as in
            // requestAccessToken, so the strength check gets it in the same form as the login
            // request.
            put("password", AccountSdkSignatureUtil.getAes(password, MTAccount.getHostClientId()))
        }

        val apiService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService

        // The result type is Any, so callers can rely only on the AccountApiResult wrapper, not on
        // a typed body.
        return handleHttpException(application, "AccountEmailRegisterModel#requestIsPasswordStrong") {
            apiService.requestIsPasswordStrong(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                params
            )
        }
    }
}
