/*
 * Declares the account service's HTTP endpoints for Retrofit, plus a wrapper that turns thrown
 * request failures into an error result. Suspend methods return the decoded body directly and
 * surface network, parsing or non-2xx failures as exceptions, which is why they are meant to run
 * as the block of handleHttpException. Methods that return Call leave execution and error handling
 * to the caller. Token headers are passed on each call, while fixed marker headers such as
 * Ignore_Access_Token are attached through @Headers. handleHttpException runs the block, logs any
 * Exception, reports only the kinds it classes as reportable, and returns a result with code -1
 * and a localized message.
 */
package com.renvozo.library.account.api

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountAuthBean
import com.renvozo.library.account.bean.AccountBizSeqBean
import com.renvozo.library.account.bean.AccountCommonBean
import com.renvozo.library.account.bean.AccountQrCodeResult
import com.renvozo.library.account.bean.AccountSdkCheckDevicePwdBean
import com.renvozo.library.account.bean.AccountSdkCheckOfflineBean
import com.renvozo.library.account.bean.AccountSdkConfigBean
import com.renvozo.library.account.bean.AccountSdkFuzzyTokenBean
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkRefreshTokenBean
import com.renvozo.library.account.bean.AccountSdkUserStatusBean
import com.renvozo.library.account.city.util.AccountSdkPlace
import com.renvozo.library.account.sso.AccountPackageNameListResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.util.HashMap
import android.app.Application
import com.google.gson.JsonSyntaxException
import com.renvozo.library.account.R as AccountResources
import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.util.AccountSdkLog
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

/**
 * Paths that start with "/" replace the base URL's path, while relative ones resolve against it.
 * So "qr/update_status", "common/suggest_phone_cc.json" and "init/get_app_china_city_code" reach
 * different URLs from slash-prefixed paths whenever the base URL has a path segment.
 */
interface AccountApiService {

    //设备凭证校验接口
    @POST("/users_safety/is_credibility.json")
    @FormUrlEncoded
    fun isDeviceCredibility(
            @Header("Unlogin-Token") unLoginToken: String,
            @Header("Access-Token") accessToken: String?,
            @FieldMap commonParams: HashMap<String, String>
    ): Call<AccountApiResult<Any>>

    /**
     * 新版token接口
     */
    @FormUrlEncoded
    @POST("/oauth/access_token.json")
    suspend fun startRegister(
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>
    ): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * Posts to the same path as requestSmsVerifyCode but without an Access-Token header. Kotlin
     * tells them apart by name, not by arguments.
     */
    @FormUrlEncoded
    @POST("/common/text_verify_code.json")
    suspend fun requestSmsCode(
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>
    ): AccountApiResult<AccountCommonBean>

    //sdk验证码登录接口
    @FormUrlEncoded
    @POST("/common/login_verify_code.json")
    suspend fun requestLoginSmsVerify(
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>
    ): AccountApiResult<AccountCommonBean>

    /**
     * 获取语音验证码
     */
    @FormUrlEncoded
    @POST("/common/voice_verify_code.json")
    suspend fun requestVoiceVerifyCode(
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>
    ): AccountApiResult<AccountCommonBean>

    /**
     * 获取语音验证码（带Access-Token）
     */
    @FormUrlEncoded
    @POST("/common/voice_verify_code.json")
    suspend fun requestVoiceVerifyCode(
        @Header("Unlogin-Token") unLoginToken: String,
        @Header("Access-Token") accessToken: String,
        @FieldMap commonParams: HashMap<String, String>
    ): AccountApiResult<AccountCommonBean>

    //sdk 检测当前设备账户接口
    @GET("/account/check_offline.json")
    suspend fun requestCheckOffline(
            @Header("Access-Token") accessToken: String,
            @Header("Unlogin-Token") unLoginToken: String,
            @QueryMap commonParams: HashMap<String, String>
    ): AccountSdkCheckOfflineBean

    /**
     * Overload of the call above. It has no token headers, and the body is decoded as
     * AccountApiResult wrapping ResponseBean rather than the bare AccountSdkCheckOfflineBean.
     * Kotlin selects it by the single map argument.
     */
    @GET("/account/check_offline.json")
    suspend fun requestCheckOffline(
            @QueryMap commonParams: HashMap<String, String>
    ): AccountApiResult<AccountSdkCheckOfflineBean.ResponseBean>

    /**
     * 获取验证码接口
     */
    @FormUrlEncoded
    @POST("/common/text_verify_code.json")
    suspend fun requestSmsVerifyCode(
            @Header("Unlogin-Token") unLoginToken: String,
            @Header("Access-Token") accessToken: String,
            @FieldMap commonParams: HashMap<String, String>
    ): AccountApiResult<AccountCommonBean>

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @Headers("Ignore_Refresh_Token: true")
    @POST("/users/logout.json")
    fun logout(
            @Header("Unlogin-Token") unLoginToken: String,
            @Header("Access-Token") accessToken: String,
            @FieldMap commonParams: HashMap<String, String>
    ): Call<AccountApiResult<Any>>


    /**
     * 刷新token
     */
    @FormUrlEncoded
    // The refresh itself must not start the interceptor's own refresh, which would use up the refresh token first.
    @Headers("Ignore_Refresh_Token: true")
    @POST("/oauth/refresh_token.json")
    fun refreshToken(
            @Header("Access-Token") accessToken: String,
            @Header("Unlogin-Token") unLoginToken: String,
            @FieldMap commonParams: HashMap<String, String>?
    ): Call<AccountApiResult<AccountSdkRefreshTokenBean.ResponseBean>>

    /**
     * 模糊换取旧版token接口
     */
    @FormUrlEncoded
    @POST("/oauth/grant_by_client.json")
    suspend fun grantLogin(
        @Header("Access-Token") accessToken: String?,
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>?
    ): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * Uses the /api/oauth path, which is separate from the /oauth/access_token.json used by
     * startRegister and accessToken. It returns a Call and takes a read-only Map instead of a
     * HashMap.
     */
    @FormUrlEncoded
    @POST("/api/oauth/access_token.json")
    fun requestFuzzyToken(
            @FieldMap commonParams: Map<String, String>
    ): Call<AccountApiResult<AccountSdkFuzzyTokenBean.ResponseBean>>

    /**
     * The data stays an untyped JsonObject, so reading the area-code fields out of it is left to
     * the caller.
     */
    @GET("common/suggest_phone_cc.json")
    @Headers("Ignore_Access_Token: true")
    suspend fun getAreaCode(@QueryMap commonParams: HashMap<String, String>): AccountApiResult<JsonObject>

    /**
     * Carries only Skip-Access-Token. createAccount, requestEmailVerifyCode, requestByGet and
     * requestByPost carry both that header and Ignore_Access_Token.
     */
    @FormUrlEncoded
    @POST("/api/web_view_auth/new_list.json")
    @Headers("Skip-Access-Token: true")
    fun getWebViewAuthList(
            @FieldMap commonParams: Map<String, String>
    ): Call<AccountApiResult<AccountAuthBean.ResponseBean>>


    //网页授权查询接口
    @FormUrlEncoded
    @POST("/sso/check_access_token.json")
    @Headers("Ignore_Access_Token: true")
    suspend fun requestSsoLoginData(@FieldMap commonParams: HashMap<String, String>): AccountApiResult<AccountSdkLoginSsoCheckBean.ResponseBean>

    /**
     * sso登录
     */
    @FormUrlEncoded
    @POST("/sso/access_token.json")
    suspend fun ssoLogin(
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>?
    ): AccountApiResult<AccountSdkLoginSuccessBean>


    /**
     * Relative path with no leading slash, so it resolves under the base URL's own path.
     */
    @FormUrlEncoded
    @POST("qr/update_status")
    suspend fun scanQrCode(@FieldMap commonParams: HashMap<String, String>): AccountApiResult<AccountQrCodeResult>

    /**
     * The data is typed as Any, so only the meta part has a fixed shape here.
     */
    @FormUrlEncoded
    @POST("/common/verify_sms_code.json")
    suspend fun verifySmsCode(
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>
    ): AccountApiResult<Any>

    /**
     * 三方换绑
     */
    @FormUrlEncoded
    @POST("/account/assoc_phone.json")
    suspend fun assocPhone(
        @Header("Access-Token") accessToken: String,
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>?
    ): AccountApiResult<AccountSdkLoginSuccessBean>


    /**
     * 检查密码是否设置
     */
    @FormUrlEncoded
    @POST("/common/check_device_login_pwd_list")
    suspend fun checkLoginPwdList(
            @Header("Access-Token") accessToken: String?,
            @FieldMap map: HashMap<String,String>): AccountApiResult<JsonElement>

    /**
     * 验证设备密码
     */
    @GET("/common/check_device_login_pwd")
    @Headers("Ignore_Access_Token: true")
    suspend fun checkDevicePassword(
            @Header("Unlogin-Token")unLoginToken: String,
            @QueryMap commonParams: HashMap<String, String>): AccountApiResult<AccountSdkCheckDevicePwdBean.ResponseBean>

    /**
     * The data is decoded into a plain string-to-string HashMap rather than a bean, so its keys
     * are whatever the server sends.
     */
    @FormUrlEncoded
    @POST("/users/get_confirm_age_info.json")
    suspend fun requestThirteenCertification(
        @Header("Access-Token") accessToken: String,
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>
    ): AccountApiResult<HashMap<String, String>>

    /**
     * Unlike createAccountAndAssocPhone below, this call carries both marker headers, although
     * both take only the Unlogin-Token header parameter.
     */
    @FormUrlEncoded
    @POST("/account/create.json")
    @Headers("Skip-Access-Token: true", "Ignore_Access_Token: true")
    suspend fun createAccount(
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>?
    ): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * Same form and result type as createAccount, but posted without any fixed marker headers.
     */
    @FormUrlEncoded
    @POST("/account/create_and_assoc_phone.json")
    suspend fun createAccountAndAssocPhone(
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>?
    ): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * 获取SSO应用包名列表
     */
    @GET("/init/get_package_name_list")
    suspend fun getSsoAppList(@QueryMap queryMap: Map<String, String>): AccountApiResult<AccountPackageNameListResponse>

    /**
     * Relative path, unlike the /init/get_app_city_code call below. Both decode the data as a list
     * of AccountSdkPlace.Country.
     */
    @GET("init/get_app_china_city_code")
    suspend fun getAppChinaCityCode(
        @Header("Unlogin-Token") unLoginToken: String,
        @QueryMap commonParams: HashMap<String, String>?
    ): AccountApiResult<java.util.ArrayList<AccountSdkPlace.Country>>

    /**
     * 获取城市地区数据
     */
    @GET("/init/get_app_city_code")
    suspend fun getAppCityCode(
        @Header("Unlogin-Token") unLoginToken: String,
        @QueryMap commonParams: HashMap<String, String>?
    ): AccountApiResult<java.util.ArrayList<AccountSdkPlace.Country>>

    /**
     * 获取服务器配置数据
     */
    @Headers("Ignore_Access_Token: true")
    @GET("/init/get_app_config.json")
    suspend fun getAppConfig(@QueryMap commonParams: HashMap<String, String>?): AccountApiResult<AccountSdkConfigBean.Response>

    /**
     * Returns a Call, so it is neither suspending nor meant for handleHttpException. The caller
     * chooses execute or enqueue and deals with failures itself.
     */
    @GET("/init")
    fun appInit(
        @Header("Unlogin-Token") unLoginToken: String,
        @QueryMap commonParams: HashMap<String, String>?
    ): Call<AccountApiResult<Any>>

    /**
     * 发送统计
     */
    @FormUrlEncoded
    @POST("/statistics/event.json")
    fun appStatistics(
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>?
    ): Call<AccountApiResult<Any>>

    /**
     * Needs both tokens, while unbindPhone below takes only the Unlogin-Token header.
     */
    @FormUrlEncoded
    @POST("/account/bind_phone.json")
    suspend fun bindPhone(
        @Header("Access-Token") accessToken: String,
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>
    ): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * Has no token header parameters, so the query map is the only per-call input.
     */
    @GET("/users/show_current.json")
    suspend fun getLoginUserInfo(@QueryMap commonParams: HashMap<String, String>): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * Sends both marker headers and only the Unlogin-Token, in the same way as createAccount.
     */
    @FormUrlEncoded
    @POST("/common/send_email_verify_code.json")
    @Headers("Skip-Access-Token: true", "Ignore_Access_Token: true")
    suspend fun requestEmailVerifyCode(
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>
    ): AccountApiResult<AccountCommonBean>

    /**
     * 解绑号码
     */
    @FormUrlEncoded
    @POST("/account/unbind_phone.json")
    suspend fun unbindPhone(
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>
    ): AccountApiResult<Any>

    @FormUrlEncoded
    @POST("/common/is_phone_registered.json")
    suspend fun checkPhoneIsRegistered(
        //登录态下判定为安全手机验证码
        @Header("Access-Token") accessToken: String?,
        //未登录或者发送的是独立登录或注册验证码
        @Header("Unlogin-Token") unLoginToken: String?,
        @FieldMap commonParams: HashMap<String, String>
    ): AccountApiResult<AccountSdkIsRegisteredBean.ResponseInfo>

    /**
     * 生成业务流水号
     */
    @GET("/common/get_biz_seq")
    suspend fun getBizSeqId(
        @Header("Unlogin-Token") unLoginToken: String,
        @QueryMap commonParams: HashMap<String, String>
    ): AccountApiResult<AccountBizSeqBean>

    @FormUrlEncoded
    @POST("/account/active_app")
    suspend fun authenticator(
        @Header("Unlogin-Token") unLoginToken: String,
        @Header("access_token") accessToken: String,
        @FieldMap commonParams: HashMap<String, String>): AccountApiResult<Any>

    /**
     * Same path, form and result type as startRegister; the two differ only in name.
     */
    @FormUrlEncoded
    @POST("/oauth/access_token.json")
    suspend fun accessToken(
        @Header("Unlogin-Token") unLoginToken: String,
        @FieldMap commonParams: HashMap<String, String>
    ): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * 查询绑定
     */
    @GET("/account/login_method_list.json")
    suspend fun startQueryLoginMethod(
            @Header("Unlogin-Token") unLoginToken: String,
            @QueryMap map: HashMap<String, String>): AccountApiResult<AccountSdkLoginMethodBean.ResponseBean>

    /**
     * 查询用户状态
     */
    @GET("/account/get_user_status")
    suspend fun startQueryBindMethod(
            @Header("Unlogin-Token") unLoginToken: String,
            @QueryMap map: HashMap<String, String>): AccountApiResult<AccountSdkUserStatusBean.ResponseBean>

    /**
     * 注销结果查询接口
     */
    @GET("/log_off/result.json")
    suspend fun startQueryLogoff(
            @Header("Unlogin-Token") unLoginToken: String,
            @QueryMap map: HashMap<String, String>): AccountApiResult<AccountSdkLoginMethodBean.ResponseBean>

    /**
     * 查询密码强度
     */
    @GET("/common/is_password_strong.json")
    suspend fun requestIsPasswordStrong(
            @Header("Unlogin-Token") unLoginToken: String,
            @QueryMap map: HashMap<String, String>): AccountApiResult<Any>

    /**
     * 任意地址的GET请求
     */
    @GET
    fun get(
            @Url url: String,
            @HeaderMap headerMap: Map<String, String>,
            @QueryMap commonParams: HashMap<String, String>
    ): Call<ResponseBody>

    /**
     * 任意地址的POST请求
     */
    @FormUrlEncoded
    @POST
    fun post(
            @Url url: String,
            @HeaderMap headerMap: Map<String, String>,
            @FieldMap commonParams: HashMap<String, String>
    ): Call<ResponseBody>

    @GET
    @Headers("Skip-Access-Token: true", "Ignore_Access_Token: true")
    fun requestByGet(
            @Url url: String,
            @HeaderMap headerMap: Map<String, String>
    ): Call<ResponseBody>

    /**
     * Form POST counterpart of requestByGet. Unlike post above, it takes a read-only Map for
     * fields and carries both marker headers.
     */
    @FormUrlEncoded
    @Headers("Skip-Access-Token: true", "Ignore_Access_Token: true")
    @POST
    fun requestByPost(
            @Url url: String,
            @HeaderMap headerMap: Map<String, String>,
            @FieldMap queryMap: Map<String, String>
    ): Call<ResponseBody>
}

@JvmName("handleHttpExceptionOn")
suspend fun <T> Application.handleHttpException(
    path: String,
    zhMode: Boolean = false,
    block: suspend () -> AccountApiResult<T>
): AccountApiResult<T> {
    // Only Exception subclasses are caught, so an Error thrown by the block propagates to the
    // caller.
    try {
        // On success the block's result is returned unchanged, including one whose meta already
        // carries a server error.
        return block()
    } catch (e: Exception) {
        //是否需要上报异常
        val shouldReport = when (e) {
            is UnknownHostException, is ConnectException, is SSLHandshakeException, is CancellationException, is SocketTimeoutException -> {
                // Branches are tested top to bottom, so these network types match before the
                // broader IOException check. For example, SocketTimeoutException, which is an
                // IOException subclass, stops here and is not reported.
                false
            }
            is JsonSyntaxException, is HttpException -> {
                // Parse failures and non-2xx replies are reported. For example, a 500 from a
                // suspend method arrives here as HttpException.
                true
            }
            is SocketException, is IOException -> {
                // Any other socket or I/O failure, such as a connection reset, is logged but not
                // reported.
                false
            }
            else -> {
                // Everything else, for example a NullPointerException thrown inside the block, is
                // reported.
                true
            }
        }
        // Runs for every caught exception, whether or not it is reported.
        AccountSdkLog.e("$path $e", e)
        // The REGISTER sense is passed for every path, and the exception is turned into text
        // through convert2String.
        if (shouldReport) AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, path, AccountLogReport.convert2String(e))
        // zhMode picks the _zh variant of the error string. Both strings come from the
        // Application's resources, so no Activity is needed.
        val metaMsg =
            if (zhMode) getString(AccountResources.string.accountsdk_login_request_error_zh) else getString(AccountResources.string.accountsdk_login_request_error)
        // Code -1 in the returned meta marks the local failure, so network errors reach the caller
        // through the same meta fields as a server reply.
        return AccountApiResult(AccountApiResult.MetaBean(-1, metaMsg))
    }
}

/**
 * The same, for callers that pass the application as the first argument.
 */
suspend fun <T> handleHttpException(
    application: Application,
    path: String,
    zhMode: Boolean = false,
    block: suspend () -> AccountApiResult<T>
): AccountApiResult<T> = application.handleHttpException(path, zhMode, block)
