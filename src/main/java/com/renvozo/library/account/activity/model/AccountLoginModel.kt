/*
 * Builds the request parameters for each account sign-in, code-request, grant and logout call and
 * sends them to the account server as suspend calls. Each method follows the same path. It starts
 * from AccountSdkHttpUtils.getCommonHttpParams, adds its own grant and identity fields, then
 * merges any captcha entries and usually the agreement flag and email-subscribe fields. It then
 * gets an AccountApiService from ApiServiceFactory for the current host and runs the call inside
 * handleHttpException. The only state the class holds is the application it passes to that
 * wrapper, so calls need no set order.
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import app.main.MainApplication
import com.renvozo.library.account.api.AccountApiService
import com.renvozo.library.account.api.RetrofitService
import com.renvozo.library.account.api.handleHttpException
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountBizSeqBean
import com.renvozo.library.account.bean.AccountCommonBean
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.http.AccountSdkHttpUtils
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.PlatformToken
import com.renvozo.library.account.quicklogin.BaseToken
import com.renvozo.library.account.sso.AccountSdkSignatureUtil
import com.renvozo.library.account.util.AccountEmailSubscribeStatusUtil
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils

/**
 * Holds no per-login state. Every method rebuilds its parameter map and service, so separate calls
 * do not affect each other.
 */
class AccountLoginModel(val application: Application) {

    /**
     * Signs in with a phone number and the code sent to it, as grant_type
     * phone_login_by_login_verify_code. The result comes from the shared accessToken endpoint.
     */
    suspend fun smsLogin(
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        inputCode: String?,
        captcha: Map<String, String>?,
        sceneType: SceneType,
        agreedAuthorization: Boolean
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        // Every method starts from a fresh common parameter map, so entries from one request never
        // leak into another.
        val params = AccountSdkHttpUtils.getCommonHttpParams()
        params.put("client_secret", MTAccount.getHostClientSecret())

        params.put("grant_type", "phone_login_by_login_verify_code")
        params.put("phone_cc", phoneDataBean.phoneCC)
        params.put("phone", phoneDataBean.phoneNum)
        params.put("verify_code", inputCode)

        // Captcha entries are merged after the phone fields. Any later put with the same key
        // (scene type, agreement flag) takes precedence over a captcha entry.
        if (captcha != null) {
            params.putAll(captcha)
        }

        // Only FULL_SCREEN sends no scene field. Every other SceneType value is reported as
        // HALF_SCREEN.type rather than its own type.
        if (sceneType != SceneType.FULL_SCREEN) {
            params.put("login_scene_type", SceneType.HALF_SCREEN.type)
        }
        // Sends the agreement as the strings "1" or "0", never as a boolean.
        params.put("agreed_authorization", if (agreedAuthorization) "1" else "0")

        // Runs after all the login fields are set, so whatever it adds lands on top of them.
        AccountEmailSubscribeStatusUtil.injectToParams(params)
        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java
        )
        return handleHttpException(
            application, TAG + "#smsLogin"
        ) {
            // The unlogin token is read inside the block at the moment the request runs, not when
            // the parameters are built. It is read from MainApplication.instance, not from the
            // application field.
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            service.accessToken(unloginToken, params)
        }

    }

    /**
     * Asks the server to deliver a login verification code by voice call. It sends no client
     * secret or grant type, only the phone, captcha and "type" = "login".
     */
    suspend fun requestVoiceVerifyCode(
        sceneType: SceneType,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        captcha: Map<String, String?>?
    ): AccountApiResult<AccountCommonBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams()
        params.put("phone_cc", phoneDataBean.getPhoneCC())
        params.put("phone", phoneDataBean.getPhoneNum())

        if (captcha != null) {
            params.putAll(captcha)
        }
        // Put after the captcha merge, so "login" wins over any captcha entry named "type".
        params.put("type", "login")

        if (SceneType.FULL_SCREEN != sceneType) {
            params.put("login_scene_type", SceneType.HALF_SCREEN.type)
        }

        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java
        )

        return handleHttpException(
            application,
            TAG + "#requestVoiceVerifyCode"
        ) {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            service.requestVoiceVerifyCode(unloginToken, params)
        }
    }

    /**
     * The tag is passed to handleHttpException joined with "#" and a method name, such as
     * "AccountLoginModel#smsLogin".
     */
    companion object {
        private const val TAG: String = "AccountLoginModel"
    }

    /**
     * Signs in with data from an earlier SSO check. The whole DataBean is serialised to JSON and
     * sent as one check_access_token field. It uses its own ssoLogin endpoint, not accessToken.
     */
    suspend fun ssoLogin(
        ssoLoginData: AccountSdkLoginSsoCheckBean.DataBean?,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams()
        // A null ssoLoginData is still passed to toJson. Whatever string it returns for null
        // becomes the field value.
        val json = AccountSdkJsonUtil.toJson(ssoLoginData)
        params.put("check_access_token", json)
        if (captcha != null) {
            params.putAll(captcha)
        }
        params.put("agreed_authorization", if (agreedAuthorization) "1" else "0")
        AccountEmailSubscribeStatusUtil.injectToParams(params)

        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java
        )

        return handleHttpException(
            application, TAG + "#ssoLogin"
        ) {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            service.ssoLogin(unloginToken, params)
        }

    }

    /**
     * Carrier quick login with grant_type phone_login_by_operators. The carrier-specific fields
     * come from the BaseToken itself.
     */
    suspend fun quickLogin(
        baseToken: BaseToken,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams()
        params.put("client_secret", MTAccount.getHostClientSecret())

        params.put("grant_type", "phone_login_by_operators")

        if (captcha != null) {
            params.putAll(captcha)
        }
        // The token's entries are merged after the captcha and after grant_type. A token key such
        // as grant_type or client_secret would replace the value set above.
        val paramsFromToken = baseToken.toMap()

        params.putAll(paramsFromToken)

        params.put("agreed_authorization", if (agreedAuthorization) "1" else "0")

        AccountEmailSubscribeStatusUtil.injectToParams(params)
        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java
        )
        return handleHttpException(
            application, TAG + "#quickLogin"
        ) {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            service.accessToken(unloginToken, params)
        }

    }

    /**
     * Signs in with area code, phone number and password through the accessToken endpoint. The
     * grant_type that stays in the map is whichever was put last, here "phone".
     */
    suspend fun phoneLogin(
        areaCode: String?,
        phoneNum: String?,
        password: String?,
        captcha: Map<String, String?>?,
        agreedAuthorization: Boolean
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams()

        params.put("client_secret", MTAccount.getHostClientSecret())

        params.put("grant_type", "phone_login_by_operators")

        if (captcha != null) {
            params.putAll(captcha)
        }

        params.put("client_secret", MTAccount.getHostClientSecret())

        params.put("grant_type", "phone")
        params.put("phone_cc", areaCode)
        params.put("phone", phoneNum)

        // The password is never sent as typed. Only the output of AccountSdkSignatureUtil.getMD5
        // is put into the map.
        params.put("password", AccountSdkSignatureUtil.getMD5(password))
        params.put("agreed_authorization", if (agreedAuthorization) "1" else "0")
        AccountEmailSubscribeStatusUtil.injectToParams(params)
        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java
        )
        return handleHttpException(
            application, TAG + "#phoneLogin"
        ) {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            service.accessToken(unloginToken, params)
        }

    }

    /**
     * Signs in with a token already obtained from an external platform, as grant_type
     * external_account. Some platform values add extra fields below.
     */
    suspend fun thirdPartyLogin(
        bean: PlatformToken,
        platform: AccountSdkPlatform,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams()

        params.put("client_secret", MTAccount.getHostClientSecret())

        params.put("grant_type", "external_account")
        params.put("platform", platform.value)
        params.put("external_token", bean.accessToken)
        // A null expiry or refresh token is sent as an empty string, so the keys are always
        // present.
        params.put("expires_in", bean.expiresIn ?: "")
        params.put("refresh_token", bean.refreshToken ?: "")

        if (captcha != null) {
            params.putAll(captcha)
        }

        // This check is separate from the if/else-if below, so TAOBAO fields are added on their
        // own. At most one of the YY_LIVE or CN_CYBER_IDENTITY branches runs.
        if (platform == AccountSdkPlatform.TAOBAO) {
            params.put("taobao_user_nick", bean.taobao_user_nick)
            params.put("taobao_avatar_url", bean.taobao_avatar_url)
        }
        // yyUid and cnMode are sent through toString(). A null value there would go out as the
        // text "null", unlike cnBizSeq, which falls back to "".
        if (platform == AccountSdkPlatform.YY_LIVE) {
            params.put("yyuid", bean.yyUid.toString())
        } else if (platform == AccountSdkPlatform.CN_CYBER_IDENTITY) {
            params.put("cn_biz_seq", bean.cnBizSeq ?: "")
            params.put("cn_mode", bean.cnMode.toString())
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            // Only the keys are logged; the values hold the client secret and tokens
            AccountSdkLog.i(
                "AccountSdkLoginThirdUtil login : \n".plus(
                    params.keys.toString()
                )
            )
        }
        // The agreement flag and email-subscribe fields are added after the log line, so their
        // keys never appear in that log output.
        params.put("agreed_authorization", if (agreedAuthorization) "1" else "0")
        AccountEmailSubscribeStatusUtil.injectToParams(params)
        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java
        )
        return handleHttpException(
            application, TAG + "#thirdPartyLogin"
        ) {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            service.accessToken(unloginToken, params)
        }
    }

    /**
     * Variant of thirdPartyLogin where the caller supplies the platform fields as a ready-made map
     * instead of a PlatformToken. Its wrapper tag ends in "#thirdPartyLoginByMap".
     */
    suspend fun thirdPartyLogin(
        authParams: Map<String, String>,
        platform: AccountSdkPlatform,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams()

        params.put("client_secret", MTAccount.getHostClientSecret())

        params.put("grant_type", "external_account")
        params.put("platform", platform.value)
        // Caller entries are merged after grant_type and platform, so a caller key with the same
        // name replaces those values. Captcha entries merged next can in turn replace caller keys.
        params.putAll(authParams)

        if (captcha != null) {
            params.putAll(captcha)
        }

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            // Only the keys are logged; the values hold the client secret and tokens
            AccountSdkLog.i(
                "AccountSdkLoginThirdUtil login by map : \n".plus(
                    params.keys.toString()
                )
            )
        }
        params.put("agreed_authorization", if (agreedAuthorization) "1" else "0")
        AccountEmailSubscribeStatusUtil.injectToParams(params)
        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java
        )
        return handleHttpException(
            application, TAG + "#thirdPartyLoginByMap"
        ) {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            service.accessToken(unloginToken, params)
        }
    }

    /**
     * Signs in with email and password as grant_type email. The password goes through getMD5
     * exactly as in phoneLogin.
     */
    suspend fun emailLogin(
        email: String?,
        password: String?,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams()
        params.put("client_secret", MTAccount.getHostClientSecret())

        params.put("grant_type", "email")
        params.put("email", email)

        params.put("password", AccountSdkSignatureUtil.getMD5(password))
        // Always "0" here, so this path only signs in an existing account and never registers.
        params.put("is_register", "0")

        if (captcha != null) {
            params.putAll(captcha)
        }
        params.put("agreed_authorization", if (agreedAuthorization) "1" else "0")
        AccountEmailSubscribeStatusUtil.injectToParams(params)
        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java
        )
        return handleHttpException(
            application, TAG + "#emailLogin"
        ) {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            service.accessToken(unloginToken, params)
        }
    }

    /**
     * Asks the server to send a login SMS code. It uses the same fields and scene rule as
     * requestVoiceVerifyCode but calls the requestLoginSmsVerify endpoint and sends no "type"
     * field.
     */
    suspend fun requestLoginSmsVerify(
        sceneType: SceneType,
        accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean,
        captcha: Map<String, String?>?
    ): AccountApiResult<AccountCommonBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams()

        params.put("phone_cc", accountSdkVerifyPhoneDataBean.getPhoneCC())
        params.put("phone", accountSdkVerifyPhoneDataBean.getPhoneNum())

        if (captcha != null) {
            params.putAll(captcha)
        }

        if (SceneType.FULL_SCREEN != sceneType) {
            params.put("login_scene_type", SceneType.HALF_SCREEN.type)
        }

        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java
        )
        return handleHttpException(
            application,
            TAG + "#requestLoginSmsVerify"
        ) {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            service.requestLoginSmsVerify(unloginToken, params)
        }
    }

    /**
     * Signs in again as a user remembered on this device, as grant_type device_login_pwd. Unlike
     * the other logins it sends no agreement flag. It may also update the stored history entry
     * after the call.
     */
    suspend fun devicePasswordLogin(
        userHistoryBean: AccountSdkUserHistoryBean,
        captcha: Map<String, String>?
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val params = AccountSdkHttpUtils.getCommonHttpParams()

        params.put("client_secret", MTAccount.getHostClientSecret())
        params.put("grant_type", "device_login_pwd")

        // With an empty stored password the field is left out and the request goes out with only
        // the grant type and common fields.
        if (userHistoryBean.devicePassword.isNotEmpty()) {
            //历史上传过登录密码
            params.put("device_login_pwd", userHistoryBean.getDevicePassword())
        }

        if (captcha != null) {
            params.putAll(captcha)
        }
        AccountEmailSubscribeStatusUtil.injectToParams(params)
        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java
        )
        val result = handleHttpException(
            application,
            TAG + "#devicePasswordLogin"
        ) {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            service.accessToken(unloginToken, params)
        }

        // The history entry is changed only when the call succeeded and the response carries a
        // non-empty device_login_pwd. Otherwise the stored password stays as it was. The entry is
        // written back through refreshHistoryUserInfo so the new password is used next time.
        if (result.isSuccessful) {
            if (!result.response?.device_login_pwd.isNullOrEmpty()) {
                //登录成功，重设本地存储的设备密码
                userHistoryBean.setDevicePassword(result.response?.device_login_pwd)
                AccountSdkPersistentHistoryUserUtil.refreshHistoryUserInfo(userHistoryBean)
            }
        }
        // The result is returned unchanged whether or not the stored password was refreshed.
        return result
    }

    /**
     * Fetches a business sequence id for the CN_CYBER_IDENTITY platform. Unlike every other
     * method, its parameters are built inside the wrapped block.
     */
    suspend fun getBizSeqId(): AccountApiResult<AccountBizSeqBean> {
        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        )
        return handleHttpException(
            application,
            TAG + "#getBizSeqId"
        ) {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            // The map is created only when the block runs, so building the parameters happens in
            // the same wrapped step as the request.
            val params = AccountSdkHttpUtils.getCommonHttpParams()
            params.put("platform", AccountSdkPlatform.CN_CYBER_IDENTITY.value)
            service.getBizSeqId(unloginToken, params)
        }
    }

    /**
     * Exchanges an access token issued to another client for a login on this host. It passes the
     * token as its own argument next to the unlogin token.
     */
    suspend fun grantLogin(
        accessToken: String?,
        clientId: String?,
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        // Common parameters are built for the given clientId. The host's own client id and secret
        // are added as the to_grant_ pair, naming the client that receives the grant.
        val params = AccountSdkHttpUtils.getCommonHttpParams(clientId)

        params.put("to_grant_client_id", MTAccount.getHostClientId())
        params.put("to_grant_client_secret", MTAccount.getHostClientSecret())

        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java
        )

        return handleHttpException(
            application,
            TAG + "#grantLogin"
        ) {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            service.grantLogin(accessToken, unloginToken, params)
        }
    }

    /**
     * Sends the logged-in user's access_token with "type" = "0" to the authenticator endpoint. The
     * result body is typed as Any because the caller only needs the outcome.
     */
    suspend fun logout(
        loginSuccessBean: AccountSdkLoginSuccessBean
    ): AccountApiResult<Any> {
        val params = AccountSdkHttpUtils.getCommonHttpParams()
        // The only field added to the common parameters.
        params.put("type", "0")

        val service = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java
        )

        return handleHttpException(
            application,
            TAG + "#authenticator"
        ) {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            service.authenticator(unloginToken, loginSuccessBean.access_token, params)
        }
    }

}
