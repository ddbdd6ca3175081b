/*
 * Sends two phone-registration requests as suspend calls: one checks password strength and one
 * asks for a registration SMS code. Each builds the common HTTP parameters for the host client id,
 * creates an account API service for the current host and adds its own fields. It then runs the
 * request inside handleHttpException, tagged with the method name. The request carries the token
 * from readUnlogin_Token, not an access token.
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import app.main.MainApplication
import com.renvozo.library.account.api.AccountApiService
import com.renvozo.library.account.api.RetrofitService
import com.renvozo.library.account.api.handleHttpException
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountCommonBean
import com.renvozo.library.account.http.AccountSdkHttpUtils
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils

class PhoneRegisterModel(val application: Application) {

    /**
     * The password is sent as the password field of the common parameters, and the result body is
     * left untyped.
     */
    suspend fun requestIsPasswordStrong(password: String?): AccountApiResult<Any> {
        val commonHttpParams =
            AccountSdkHttpUtils.getCommonHttpParams(MTAccount.getHostClientId())
        val accountApiService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java)
        commonHttpParams.put("password", password)
        return application.handleHttpException("PhoneRegisterModel#requestIsPasswordStrong") {
            accountApiService.requestIsPasswordStrong(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                commonHttpParams
            )
        }
    }

    suspend fun requestSmsCode(
        areaCode: String?,
        phoneNum: String?,
        captcha: Map<String, String>?
    ): AccountApiResult<AccountCommonBean> {
        MTAccount.getCurrentApiHost()
        val commonHttpParams =
            AccountSdkHttpUtils.getCommonHttpParams(MTAccount.getHostClientId())
        val accountApiService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java)

        //构建参数
        commonHttpParams.put("phone_cc", areaCode)
        commonHttpParams.put("phone", phoneNum)
        commonHttpParams.put("type", "register")//输入注册方式为register
        commonHttpParams.put("ignore_already_registered", "1")

        // Captcha entries are merged after the fixed fields, so a captcha key with the same name
        // replaces that field; a null captcha adds nothing.
        captcha?.let {
            commonHttpParams.putAll(it)
        }

        return application.handleHttpException("PhoneRegisterModel#requestSmsCode") {
            accountApiService.requestSmsCode(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                commonHttpParams
            )
        }
    }
}
