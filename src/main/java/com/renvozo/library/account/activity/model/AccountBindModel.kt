/*
 * Sends the phone-binding requests of an account flow to the account API: bind, associate, check
 * registration, request SMS or voice codes, verify a code and unbind. The constructor reads the
 * register flag, register token and access token once from the bind data's login result, and falls
 * back to the current account's access token when all three are empty. Each request method builds
 * a map from the common HTTP params, creates a fresh service and runs the Retrofit call inside
 * handleHttpException. Bind and associate each come in two forms: one takes an SMS code
 * (is_operators "0") and one takes a carrier quick-login token (is_operators "1"). Each form
 * switches to the account-creation endpoint when a registration is in progress.
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import app.main.MainApplication
import com.renvozo.library.account.api.AccountApiService
import com.renvozo.library.account.api.RetrofitService
import com.renvozo.library.account.api.handleHttpException
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountCommonBean
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.http.AccountSdkHttpUtils
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.BaseToken
import com.renvozo.library.account.util.AccountEmailSubscribeStatusUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils

/**
 * No method in this class writes the three token fields after init. So for one instance, every
 * register-or-bind decision below takes the same branch on every call.
 */
class AccountBindModel(val application: Application, accountSdkBindDataBean: AccountSdkBindDataBean) {

    /**
     * Null when the bind data carries no loginData; the three fields then keep the empty defaults
     * set in init.
     */
    var loginSuccessBean: AccountSdkLoginSuccessBean? = null
    var mRegisterProcess: Boolean = false
    var mRegisterToken: String = ""
    /**
     * Sent as the access-token argument on the non-registration endpoints; left empty when a
     * register token is in use.
     */
    private var mAccessToken = ""

    init {
        loginSuccessBean = accountSdkBindDataBean.loginData
        // The fields are reset to their defaults here, so a null loginSuccessBean still leaves a
        // defined state for the fallback check below.
        mRegisterProcess = false
        mRegisterToken = ""
        mAccessToken = ""
        loginSuccessBean?.let {
            mRegisterProcess = it.isRegister_process
            mRegisterToken = it.register_token ?: ""
            mAccessToken = it.access_token ?: ""
        }
        // The fallback applies only when all three checks hold. Example: loginData null gives
        // false, "", "", so the token comes from MTAccount. But isRegister_process true with an
        // empty register_token keeps mRegisterProcess true, so no fallback is taken and
        // mAccessToken stays "".
        if (!mRegisterProcess && mRegisterToken.isEmpty() && mAccessToken.isEmpty()) {
            // 如果没有注册过程token，也没有accessToken，就尝试从 MTAccount 中取 accessToken
            mAccessToken = MTAccount.getAccessToken()
        }
        // Both tokens are logged only as "" or "***", so their values never reach the log. The
        // whole string is skipped when the debug level is NONE.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("loginDataAction end : mRegisterProcess=$mRegisterProcess,mRegisterToken=${if (mRegisterToken.isEmpty()) "" else "***"},mAccessToken=${if (mAccessToken.isNullOrEmpty()) "" else "***"}")
        }
    }

    /**
     * Binds with an SMS code. The result is the login bean from either the create-account call or
     * the bind call.
     */
    suspend fun bindPhone(
            phoneDataBean: AccountSdkVerifyPhoneDataBean,
            inputCode: String
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams().apply {
            put("is_operators", "0")
            put("phone_cc", phoneDataBean.phoneCC)
            put("phone", phoneDataBean.phoneNum)
            put("verify_code", inputCode)
            // This is the same test as the branch at 66, so register_token is sent exactly when
            // the create-account endpoint is used.
            if (mRegisterProcess && mRegisterToken.isNotEmpty()) {
                put("register_token", mRegisterToken)
            }
        }

        // A service is created anew on every call, for whichever host is current at that moment.
        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService

        // On the registration path, the email-subscribe status is added to params. The request
        // then goes out with only the unlogin token and no access token.
        return if (mRegisterProcess && mRegisterToken.isNotEmpty()) {
            //注册流程中，直接调用注册接口
            AccountEmailSubscribeStatusUtil.injectToParams(params)
            application.handleHttpException<AccountSdkLoginSuccessBean>("AccountBindModel#createAccount") {
                service.createAccount(AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), params)
            }
        } else {
            //否则调用绑定手机号接口
            application.handleHttpException<AccountSdkLoginSuccessBean>("AccountBindModel#bindPhone") {
                service.bindPhone(mAccessToken, AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), params)
            }
        }
    }

    /**
     * Unlike the bind calls, this SMS check sends neither is_operators nor register_token, only
     * the phone, the code and the access token.
     */
    suspend fun checkPhoneIsRegistered(
            phoneDataBean: AccountSdkVerifyPhoneDataBean,
            inputCode: String
    ): AccountApiResult<AccountSdkIsRegisteredBean.ResponseInfo> {
        val params = AccountSdkHttpUtils.getCommonHttpParams().apply {
            put("phone_cc", phoneDataBean.phoneCC)
            put("phone", phoneDataBean.phoneNum)
            put("verify_code", inputCode)
        }

        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService
        return application.handleHttpException<AccountSdkIsRegisteredBean.ResponseInfo>("AccountBindModel#checkPhoneIsRegistered") {
            service.checkPhoneIsRegistered(
                    mAccessToken,
                    AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                    params
            )
        }
    }

    /**
     * Works like bindPhone but targets the associate endpoints. When isEmailBind is true it also
     * adds allow_update "1", on both branches.
     */
    suspend fun requestAssocPhone(
            phoneDataBean: AccountSdkVerifyPhoneDataBean,
            inputCode: String,
            isEmailBind: Boolean
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams().apply {
            put("is_operators", "0")
            put("phone_cc", phoneDataBean.phoneCC)
            put("phone", phoneDataBean.phoneNum)
            put("verify_code", inputCode)
            if (mRegisterProcess && mRegisterToken.isNotEmpty()) {
                put("register_token", mRegisterToken)
            }
            if (isEmailBind) {
                put("allow_update", "1")
            }
        }

        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService

        return if (mRegisterProcess && mRegisterToken.isNotEmpty()) {
            //注册流程中，直接调用注册接口
            AccountEmailSubscribeStatusUtil.injectToParams(params)
            application.handleHttpException<AccountSdkLoginSuccessBean>("AccountBindModel#createAccountAndAssocPhone") {
                service.createAccountAndAssocPhone(AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), params)
            }
        } else {
            //否则调用关联手机号接口
            application.handleHttpException<AccountSdkLoginSuccessBean>("AccountBindModel#bindPhone") {
                service.assocPhone(mAccessToken, AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), params)
            }
        }
    }

    /**
     * Builds the SMS code request. checkCaptchaParams is merged after phone_cc, phone and type, so
     * a captcha entry with one of those keys replaces it. The keys put afterwards, such as
     * ignore_already_registered, always win over captcha entries.
     */
    suspend fun requestSmsVerifyCode(
            sceneType: SceneType,
            actionName: String?,
            phoneDataBean: AccountSdkVerifyPhoneDataBean,
            checkCaptchaParams: Map<String, String>?
    ): AccountApiResult<AccountCommonBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams().apply {
            put("phone_cc", phoneDataBean.phoneCC)
            put("phone", phoneDataBean.phoneNum)
            put("type", actionName)
            checkCaptchaParams?.let { putAll(it) }
            // For FULL_SCREEN no scene_type is sent. Any other scene sends its own type value.
            if (SceneType.FULL_SCREEN != sceneType) {
                put("scene_type", sceneType.type)
            }
            put("ignore_already_registered", "1")
            if (mRegisterProcess && mRegisterToken.isNotEmpty()) {
                put("register_token", mRegisterToken)
            }
        }

        val server = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService
        return application.handleHttpException<AccountCommonBean>("AccountBindModel#requestSmsVerifyCode") {
            // The argument order here is the unlogin token first, then the access token. This is
            // the reverse of the bind and check calls.
            server.requestSmsVerifyCode(
                    AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                    mAccessToken,
                    params
            )
        }
    }

    /**
     * @param sceneType              是否是全屏接口
     * @param actionName             请求类型
     * @param phoneDataBean          账号相关数据对象
     * @param checkCaptchaParams     验证码
     * @return AccountApiResult<AccountCommonBean>
     */
    suspend fun requestVoiceVerifyCode(
            sceneType: SceneType,
            actionName: String?,
            phoneDataBean: AccountSdkVerifyPhoneDataBean,
            checkCaptchaParams: Map<String, String>?
    ): AccountApiResult<AccountCommonBean> {
        // In the voice variant the captcha entries are merged before type, so the actionName
        // always replaces any captcha "type" entry.
        val params = AccountSdkHttpUtils.getCommonHttpParams().apply {
            put("phone_cc", phoneDataBean.phoneCC)
            put("phone", phoneDataBean.phoneNum)
            checkCaptchaParams?.let { putAll(it) }
            put("type", actionName)
            // Every non-full-screen scene is sent as HALF_SCREEN under login_scene_type, whatever
            // sceneType was passed.
            if (SceneType.FULL_SCREEN != sceneType) {
                put("login_scene_type", SceneType.HALF_SCREEN.type)
            }
            put("ignore_already_registered", "1")
            if (mRegisterProcess && mRegisterToken.isNotEmpty()) {
                put("register_token", mRegisterToken)
            }
        }

        val server = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService
        return application.handleHttpException<AccountCommonBean>("AccountBindModel#requestVoiceVerifyCode") {
            server.requestVoiceVerifyCode(
                    AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                    mAccessToken,
                    params
            )
        }
    }

    /**
     * With phone data, the SMS code is checked first, and a failed check is returned as is without
     * unbinding. Example: verifySmsCode fails, so the unbind request is never sent. With null
     * phone data, the code check is skipped and unbind runs directly.
     */
    suspend fun unbindPhone(
            phoneDataBean: AccountSdkVerifyPhoneDataBean?,
            inputCode: String
    ): AccountApiResult<Any> {
        return phoneDataBean?.let {
            val result = verifySmsCode(phoneDataBean, inputCode)
            if (!result.isSuccessful) {
                // This is a non-local return from the let block: it leaves unbindPhone at once
                // with the verify result.
                return result
            }
            unbindPhone()
        } ?: unbindPhone()
    }

    /**
     * 验证验证码
     */
    suspend fun verifySmsCode(
            phoneDataBean: AccountSdkVerifyPhoneDataBean,
            inputCode: String
    ): AccountApiResult<Any> {
        // The verify request carries only the unlogin token and the phone, the code and the common
        // params. No access token and no register token are sent.
        val params = AccountSdkHttpUtils.getCommonHttpParams().apply {
            put("phone_cc", phoneDataBean.phoneCC)
            put("phone", phoneDataBean.phoneNum)
            put("verify_code", inputCode)
        }

        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService
        return application.handleHttpException<Any>("AccountBindModel#verifySmsCode") {
            service.verifySmsCode(AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), params)
        }
    }

    /**
     * 解除手机号绑定
     */
    private suspend fun unbindPhone(): AccountApiResult<Any> {
        // The unbind request sends only the common params and the unlogin token. It has no phone,
        // code or access token of its own.
        val params = AccountSdkHttpUtils.getCommonHttpParams()
        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService
        return application.handleHttpException<Any>("AccountBindModel#unbindPhone") {
            service.unbindPhone(AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), params!!)
        }
    }

    /**
     * Quick-login form of the registration check. Unlike the SMS form, it sends is_operators "1",
     * the carrier token fields and, during registration, register_token. It also passes true as
     * the second argument to handleHttpException.
     */
    suspend fun checkPhoneIsRegistered(
            operator: MobileOperator,
            baseToken: BaseToken
    ): AccountApiResult<AccountSdkIsRegisteredBean.ResponseInfo> {
        val params = AccountSdkHttpUtils.getCommonHttpParams().apply {
            put("is_operators", "1")
            // The token map is merged before register_token, so a map entry with that key is
            // replaced whenever a registration is in progress.
            putAll(baseToken.toMap())
            if (mRegisterProcess && mRegisterToken.isNotEmpty()) {
                put("register_token", mRegisterToken)
            }
        }

        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService
        return application.handleHttpException<AccountSdkIsRegisteredBean.ResponseInfo>("AccountBindModel#checkPhoneIsRegistered#quick", true) {
            service.checkPhoneIsRegistered(
                    mAccessToken,
                    AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                    params
            )
        }
    }

    /**
     * Quick-login form of bindPhone. It uses the same branch rule and endpoints as the SMS form,
     * but takes the carrier token map in place of phone and code, and passes true to
     * handleHttpException.
     */
    suspend fun bindPhone(
            operator: MobileOperator,
            baseToken: BaseToken
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams().apply {
            put("is_operators", "1")
            putAll(baseToken.toMap())
            if (mRegisterProcess && mRegisterToken.isNotEmpty()) {
                put("register_token", mRegisterToken)
            }
        }

        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService

        return if (mRegisterProcess && mRegisterToken.isNotEmpty()) {
            //注册流程中，直接调用注册接口
            AccountEmailSubscribeStatusUtil.injectToParams(params)
            application.handleHttpException<AccountSdkLoginSuccessBean>("AccountBindModel#createAccount", true) {
                service.createAccount(AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), params)
            }
        } else {
            //否则调用绑定手机号接口
            application.handleHttpException<AccountSdkLoginSuccessBean>("AccountBindModel#bindPhone", true) {
                service.bindPhone(mAccessToken, AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), params)
            }
        }
    }

    /**
     * Quick-login form of requestAssocPhone. It adds allow_update "1" for email binds and picks
     * create-and-associate or associate with the same register test as the other bind methods.
     */
    suspend fun requestAssocPhone(
            operator: MobileOperator,
            baseToken: BaseToken,
            isEmailBind: Boolean
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams().apply {
            put("is_operators", "1")
            putAll(baseToken.toMap())
            if (mRegisterProcess && mRegisterToken.isNotEmpty()) {
                put("register_token", mRegisterToken)
            }
            if (isEmailBind) {
                put("allow_update", "1")
            }
        }

        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java) as AccountApiService

        return if (mRegisterProcess && mRegisterToken.isNotEmpty()) {
            //注册流程中，直接调用注册接口
            AccountEmailSubscribeStatusUtil.injectToParams(params)
            application.handleHttpException<AccountSdkLoginSuccessBean>("AccountBindModel#createAccountAndAssocPhone", true) {
                service.createAccountAndAssocPhone(AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), params)
            }
        } else {
            //否则调用关联手机号接口
            application.handleHttpException<AccountSdkLoginSuccessBean>("AccountBindModel#assocPhone", true) {
                service.assocPhone(mAccessToken, AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), params)
            }
        }
    }

}
