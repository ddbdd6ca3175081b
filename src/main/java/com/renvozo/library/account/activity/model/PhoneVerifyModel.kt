/*
 * Builds and sends the account phone-verification requests: registering by phone and verify code,
 * querying log-off, login and bind methods, requesting SMS or voice codes, and checking whether a
 * phone is registered. Each suspend method follows the same path. It starts from the common HTTP
 * parameters for the host client id and adds phone fields from an AccountSdkVerifyPhoneDataBean.
 * It then obtains an AccountApiService for the current host and calls one endpoint with the stored
 * unlogin token. Every call runs inside handleHttpException with the application and a tag naming
 * the method, and the AccountApiResult it yields is what the method returns.
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import app.main.MainApplication
import com.renvozo.library.account.api.AccountApiService
import com.renvozo.library.account.api.RetrofitService
import com.renvozo.library.account.api.handleHttpException
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountCommonBean
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkUserStatusBean
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.http.AccountSdkHttpUtils
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils

/**
 * Keeps no state beyond the Application, which each method hands to handleHttpException; all
 * request data is built fresh inside each call.
 */
class PhoneVerifyModel(val application: Application) {

    /**
     * Registers by phone with grant_type phone, sending the client secret, the phone and password
     * from the bean, and the verify code the user entered.
     */
    suspend fun startRegister(
        accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean,
        verifyCode: String,
        captcha: Map<String, String>?
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        // A new map per call, seeded with the common parameters for the host client id; the fields
        // put below go on top of it, so a common key with the same name is replaced.
        val params: HashMap<String, String> =
            AccountSdkHttpUtils.getCommonHttpParams(MTAccount.getHostClientId())
        // The service is requested from the factory on every call rather than stored in a field.
        val service =
            ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService
        params["client_secret"] = MTAccount.getHostClientSecret()
        params["grant_type"] = "phone"
        params["phone_cc"] = accountSdkVerifyPhoneDataBean.phoneCC
        params["phone"] = accountSdkVerifyPhoneDataBean.phoneNum
        params["password"] = accountSdkVerifyPhoneDataBean.pwd
        params["verify_code"] = verifyCode
        // Captcha entries go in last, so a captcha key that matches one of the fields above, for
        // example phone, overwrites it; a null map adds nothing.
        captcha?.let { params.putAll(it) }

        // The request carries the unlogin token read through MainApplication.instance, not through
        // the application field; the string only labels this call for handleHttpException.
        return handleHttpException(application, "PhoneVerifyModel#startRegister") {
            service.startRegister(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                params
            )
        }
    }

    /**
     * Queries the log-off state for a phone. It builds the same parameters as
     * startQueryLoginMethod and startQueryBindMethod, and the three differ only in endpoint and
     * result type.
     */
    suspend fun startQueryLogoff(
        accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean,
        verifyCode: String,
    ): AccountApiResult<AccountSdkLoginMethodBean.ResponseBean> {
        val params: HashMap<String, String> =
            AccountSdkHttpUtils.getCommonHttpParams(MTAccount.getHostClientId())
        val service =
            ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService
        params["phone_cc"] = accountSdkVerifyPhoneDataBean.phoneCC
        params["phone"] = accountSdkVerifyPhoneDataBean.phoneNum
        // uid and screen_name are sent only when non-null and non-empty; otherwise the key is left
        // out entirely rather than sent blank.
        accountSdkVerifyPhoneDataBean.accountId.takeIf { !it.isNullOrEmpty() }
            ?.let { params["uid"] = accountSdkVerifyPhoneDataBean.accountId }
        accountSdkVerifyPhoneDataBean.accountName.takeIf { !it.isNullOrEmpty() }
            ?.let { params["screen_name"] = accountSdkVerifyPhoneDataBean.accountName }
        params["verify_code"] = verifyCode

        return handleHttpException(application, "PhoneVerifyModel#startQueryLogoff") {
            service.startQueryLogoff(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                params
            )
        }
    }

    /**
     * Asks the server which login methods belong to the phone, applying the same optional uid and
     * screen_name rules as startQueryLogoff.
     */
    suspend fun startQueryLoginMethod(
        accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean,
        verifyCode: String,
    ): AccountApiResult<AccountSdkLoginMethodBean.ResponseBean> {
        val params: HashMap<String, String> =
            AccountSdkHttpUtils.getCommonHttpParams(MTAccount.getHostClientId())
        val service =
            ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService

        params["phone_cc"] = accountSdkVerifyPhoneDataBean.phoneCC
        params["phone"] = accountSdkVerifyPhoneDataBean.phoneNum
        accountSdkVerifyPhoneDataBean.accountId.takeIf { !it.isNullOrEmpty() }
            ?.let { params["uid"] = accountSdkVerifyPhoneDataBean.accountId }
        accountSdkVerifyPhoneDataBean.accountName.takeIf { !it.isNullOrEmpty() }
            ?.let { params["screen_name"] = accountSdkVerifyPhoneDataBean.accountName }
        params["verify_code"] = verifyCode
        return handleHttpException(application, "PhoneVerifyModel#startQueryLoginMethod") {
            service.startQueryLoginMethod(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                params
            )
        }
    }

    /**
     * Same request shape as startQueryLoginMethod, but it calls the bind-method endpoint and
     * parses an AccountSdkUserStatusBean.ResponseBean.
     */
    suspend fun startQueryBindMethod(
        accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean,
        verifyCode: String,
    ): AccountApiResult<AccountSdkUserStatusBean.ResponseBean> {
        val params: HashMap<String, String> =
            AccountSdkHttpUtils.getCommonHttpParams(MTAccount.getHostClientId())
        val service =
            ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService
        params["phone_cc"] = accountSdkVerifyPhoneDataBean.phoneCC
        params["phone"] = accountSdkVerifyPhoneDataBean.phoneNum
        accountSdkVerifyPhoneDataBean.accountId.takeIf { !it.isNullOrEmpty() }
            ?.let { params["uid"] = accountSdkVerifyPhoneDataBean.accountId }
        accountSdkVerifyPhoneDataBean.accountName.takeIf { !it.isNullOrEmpty() }
            ?.let { params["screen_name"] = accountSdkVerifyPhoneDataBean.accountName }
        params["verify_code"] = verifyCode
        return handleHttpException(application, "PhoneVerifyModel#startQueryBindMethod") {
            service.startQueryBindMethod(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                params
            )
        }
    }

    /**
     * Requests a voice verify code. Unlike requestSmsCode, it does not send
     * ignore_already_registered.
     */
    suspend fun requestVoiceVerifyCode(
        captcha: Map<String, String>?,
        accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean,
    ): AccountApiResult<AccountCommonBean> {
        val params: HashMap<String, String> =
            AccountSdkHttpUtils.getCommonHttpParams(MTAccount.getHostClientId())
        val service =
            ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService
        params["phone_cc"] = accountSdkVerifyPhoneDataBean.phoneCC
        params["phone"] = accountSdkVerifyPhoneDataBean.phoneNum
        // A null type sends no type key at all, matching the rule noted in requestSmsCode.
        accountSdkVerifyPhoneDataBean.type?.let { params["type"] = it }
        // Captcha fields follow the phone fields and type, so a clashing captcha key overrides
        // them.
        captcha?.let {
            params.putAll(it)
        }
        return handleHttpException(application, "PhoneVerifyModel#requestVoiceVerifyCode") {
            service.requestVoiceVerifyCode(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                params
            )
        }
    }

    /**
     * Requests an SMS code for the phone in the bean, adding the type when present and any captcha
     * fields.
     */
    suspend fun requestSmsCode(captcha: Map<String, String>?, accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean):
        AccountApiResult<AccountCommonBean> {
        val params: HashMap<String, String> =
            AccountSdkHttpUtils.getCommonHttpParams(MTAccount.getHostClientId())
        val service =
            ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService
        params["phone_cc"] = accountSdkVerifyPhoneDataBean.phoneCC
        params["phone"] = accountSdkVerifyPhoneDataBean.phoneNum
        // The help centre's queries (log-off result, login methods) set no type: a null field would fail the request.
        accountSdkVerifyPhoneDataBean.type?.let { params["type"] = it }
        captcha?.let {
            params.putAll(it)
        }
        // Set after putAll, so this value wins even if the captcha map carries the same key.
        params["ignore_already_registered"] = "1" // 跳过验证手机号码已经被注册
        return handleHttpException(application, "PhoneVerifyModel#requestSmsCode") {
            service.requestSmsCode(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                params
            )
        }
    }

    /**
     * 检测这个手机号是否已经注册过
     */
    suspend fun checkPhoneIsRegistered(
        accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean,
        verifyCode: String
    ): AccountApiResult<AccountSdkIsRegisteredBean.ResponseInfo> {
        // Only phone_cc, phone and verify_code are added to the common parameters here; no uid,
        // type or captcha is sent.
        val params: HashMap<String, String> =
            AccountSdkHttpUtils.getCommonHttpParams(MTAccount.getHostClientId())
        val service =
            ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService
        params["phone_cc"] = accountSdkVerifyPhoneDataBean.phoneCC
        params["phone"] = accountSdkVerifyPhoneDataBean.phoneNum
        params["verify_code"] = verifyCode
        // Unlike the other endpoints, this one takes an extra leading argument, passed as null,
        // ahead of the unlogin token and the parameters.
        return handleHttpException(application, "PhoneVerifyModel#checkPhoneIsRegistered") {
            service.checkPhoneIsRegistered(
                null,
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                params
            )
        }
    }
}
