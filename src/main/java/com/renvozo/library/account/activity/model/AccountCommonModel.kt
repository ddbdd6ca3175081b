/*
 * Wraps the account service calls (init, config, city and country codes, login user, device
 * password, SSO, token refresh, offline checks and raw requests) behind one model bound to an
 * Application. Each method builds common HTTP parameters, gets an AccountApiService from
 * ApiServiceFactory or a fresh one from RetrofitService, and adds the unlogin token where the
 * endpoint takes it. Suspend methods run through handleHttpException and return its result; plain
 * methods return an unexecuted Retrofit Call for the caller to run. The two city-code lookups
 * check local storage first and only go to the network on a miss, then cache non-empty results.
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import android.text.TextUtils
import app.main.MainApplication
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.renvozo.library.account.api.AccountApiService
import com.renvozo.library.account.api.RetrofitService
import com.renvozo.library.account.api.handleHttpException
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountAuthBean
import com.renvozo.library.account.bean.AccountSdkCheckDevicePwdBean
import com.renvozo.library.account.bean.AccountSdkCheckOfflineBean
import com.renvozo.library.account.bean.AccountSdkConfigBean
import com.renvozo.library.account.bean.AccountSdkFuzzyTokenBean
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkRefreshTokenBean
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.city.util.AccountSdkCityUtil
import com.renvozo.library.account.city.util.AccountSdkPlace.Country
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.http.AccountSdkHttpUtils
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.sso.AccountSSOFileUtil
import com.renvozo.library.account.util.AccountLanauageUtil
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil
import com.renvozo.library.account.util.AccountSdkSecretUtil
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils
import com.renvozo.library.account.webauth.AccountSdkAccessTokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class AccountCommonModel(val application: Application) {

    /**
     * Stores the fresh user info in the history; returns true when avatar, name,
     * login history or vip state changed.
     */
    private fun refreshHistoryUserInfo(
        accountSdkUserHistoryBean: AccountSdkUserHistoryBean,
        result: AccountApiResult<AccountSdkCheckDevicePwdBean.ResponseBean>
    ): Boolean {
        // A null response returns false before anything is persisted. An invalid response turns
        // silent login off and still writes the bean back unchanged, returning false.
        val response = result.response ?: return false
        var changed = false
        if (!response.isValid) {
            AccountSdkConfig.setSilentLogin(false)
        } else {
            // Example: same avatar, name and login history but vip false on the bean and true in
            // the response makes changed true through the vip check below. The vip check only runs
            // when these three fields match, which does not alter the result.
            if (accountSdkUserHistoryBean.avatar != response.avatar
                || accountSdkUserHistoryBean.screen_name != response.screenName
                || accountSdkUserHistoryBean.loginHistory != response.loginHistory
            ) {
                changed = true
            }
            if (!changed) {
                changed = accountSdkUserHistoryBean.vip != response.vip
            }
            // The bean is overwritten with the server values after the comparison, so the
            // comparison must come first or changed would always be false.
            AccountSdkConfig.setSilentLogin(true)
            accountSdkUserHistoryBean.vip = response.vip
            accountSdkUserHistoryBean.setRefreshVip(true)
            accountSdkUserHistoryBean.loginHistory = response.loginHistory
            // An empty device password from the server leaves the stored one and its refresh flag
            // as they were.
            if (!TextUtils.isEmpty(response.deviceLoginPwd)) {
                accountSdkUserHistoryBean.devicePassword = response.deviceLoginPwd
                accountSdkUserHistoryBean.setRefreshDevicePassword(true)
            }
            accountSdkUserHistoryBean.screen_name = response.screenName
            accountSdkUserHistoryBean.avatar = response.avatar
        }
        AccountSdkPersistentHistoryUserUtil.refreshHistoryUserInfo(accountSdkUserHistoryBean)
        return changed
    }

    /**
     * Returns the Call without running it. The unlogin token comes from MainApplication.instance
     * rather than the injected application.
     */
    fun appInit(commonParams: HashMap<String, String>): Call<AccountApiResult<Any>> {
        val baseApiService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService
        val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
        return baseApiService.appInit(unloginToken, commonParams)
    }

    fun appStatistics(commonParams: HashMap<String, String>): Call<AccountApiResult<Any>> {
        val baseApiService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService
        val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
        return baseApiService.appStatistics(unloginToken, commonParams)
    }

    /**
     * Returns true only when the request succeeds and refreshHistoryUserInfo reports a change. Any
     * failure returns false without touching the history.
     */
    suspend fun checkDevicePassword(accountSdkUserHistoryBean: AccountSdkUserHistoryBean): Boolean {
        val httpParams = AccountSdkHttpUtils.getCommonHttpParams(MTAccount.getHostClientId())
        httpParams.put("device_login_pwd", accountSdkUserHistoryBean.devicePassword)
        val accountService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService
        val handleHttpException = handleHttpException(application, "AccountCommonModel#checkDevicePassword") {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            accountService.checkDevicePassword(unloginToken, httpParams)
        }
        if (handleHttpException.isSuccessful) {
            // Persisting the history bean is moved to the IO dispatcher.
            return withContext(Dispatchers.IO) {
                refreshHistoryUserInfo(accountSdkUserHistoryBean, handleHttpException)
            }
        }
        return false
    }

    suspend fun getAppChinaCityCode(): MutableList<Country> {
        // Cache file in the app's private files directory, written only by this method after a
        // non-empty network result.
        val localFile = File(application.filesDir, "MTAccountSdk_ChinaCityCode_CN.json")
        val localData = withContext(Dispatchers.IO) {
            // Locks on the class object, so reads and writes of the cache file from different
            // instances do not interleave.
            synchronized(AccountCommonModel::class.java) {
                return@withContext try {
                    val type = object : TypeToken<ArrayList<Country>>() {}.type
                    FileInputStream(localFile).use {
                        AccountSdkJsonUtil.fromInputStream<ArrayList<Country>>(
                            it,
                            type
                        )
                    }
                } catch (e: Exception) {
                    // A missing, unreadable or unparsable file becomes null, which sends the call
                    // to the network below.
                    null
                }
            }
        }
        if (localData != null) {
            return localData
        }
        val handleHttpException = handleHttpException(application, "AccountCommonModel#getAppChinaCityCode") {
            (ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
                AccountApiService::class.java
            ) as AccountApiService).getAppChinaCityCode(
                AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
                AccountSdkHttpUtils.getCommonHttpParams()
            )
        }
        // A failed request yields an empty list, and a null response body is treated as empty.
        return if (handleHttpException.isSuccessful) {
            val data = handleHttpException.response ?: ArrayList()
            // Empty results are not cached, so the next call asks the network again.
            if (data.isNotEmpty()) {
                withContext(Dispatchers.IO) {
                    synchronized(AccountCommonModel::class.java) {
                        try {
                            FileOutputStream(localFile).use {
                                it.write(
                                    AccountSdkJsonUtil.toJson(data).toByteArray()
                                )
                            }
                        } catch (e: Exception) {
                            // a failed cache write is ignored
                        }
                    }
                }
            }
            data
        } else {
            ArrayList()
        }
    }

    suspend fun getAppConfig(): AccountApiResult<AccountSdkConfigBean.Response> {
        val getConfigParams = AccountSdkHttpUtils.getCommonHttpParams()
        // mobile_maker is sent unless HUAWEI is among the disabled platforms.
        if (!MTAccount.getDisabledPlatforms().contains(AccountSdkPlatform.HUAWEI)) {
            getConfigParams.put("mobile_maker", AccountSdkPlatform.HUAWEI.value)
        }
        val countryCode = MTAccount.getCountryCode()
        // country_code is added only when a non-empty country code is set.
        if (!countryCode.isNullOrEmpty()) {
            getConfigParams.put("country_code", countryCode)
        }
        val accountService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService
        return handleHttpException(application, "AccountCommonModel#requestCheckOffline") {
            accountService.getAppConfig(getConfigParams)
        }
    }

    suspend fun getAreaCode(): AccountApiResult<JsonObject> {
        val httpParams = AccountSdkHttpUtils.getCommonHttpParams()
        val accountService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService
        return handleHttpException(application, "AccountCommonModel#getAreaCode") {
            accountService.getAreaCode(httpParams)
        }
    }

    /**
     * Looks in local storage for the app's language first and only calls the network when that
     * list is empty.
     */
    suspend fun getCountryCode(): List<Country> {
        val httpParams = AccountSdkHttpUtils.getCommonHttpParams()
        val clientLanguage = AccountLanauageUtil.getAppContextLanguage()
        if (!TextUtils.isEmpty(clientLanguage)) {
            httpParams.put("client_language", clientLanguage)
        }
        val localCityList = withContext(Dispatchers.IO) {
            // clientLanguage is force-unwrapped here and in saveCountries below.
            AccountSdkCityUtil.loadPlace(application, clientLanguage!!, true)
        }
        if (localCityList.isNotEmpty()) {
            return localCityList
        }
        val handleHttpException = handleHttpException(application, "AccountCommonModel#getCountryCode") {
            val unloginToken = AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance)
            (ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
                AccountApiService::class.java
            ) as AccountApiService).getAppCityCode(unloginToken, httpParams)
        }
        // A failed request returns an empty list, and a successful but empty response is returned
        // as is without saving.
        if (!handleHttpException.isSuccessful) {
            return ArrayList()
        }
        val data = handleHttpException.response ?: ArrayList()
        if (data.isEmpty()) {
            return data
        }
        // The full server list is saved before the entries below are removed, so the stored copy
        // keeps them.
        withContext(Dispatchers.IO) {
            AccountSdkCityUtil.saveCountries(application, data, clientLanguage!!)
        }
        // When not abroad, three fixed entries are removed from the returned list. The removal
        // works by equality, so it depends on how Country compares its fields.
        if (!MTAccount.isAbroad()) {
            data.remove(Country(158710000, "", null))
            data.remove(Country(810000, "", null))
            data.remove(Country(820000, "", null))
        }
        return data
    }

    suspend fun getLoginUser(): AccountApiResult<AccountSdkLoginSuccessBean> {
        val httpParams = AccountSdkHttpUtils.getCommonHttpParams()
        val accountService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService
        return handleHttpException(application, "AccountCommonModel#getLoginUser") {
            accountService.getLoginUserInfo(httpParams)
        }
    }

    /**
     * Returns null when the request fails or lists no packages. Otherwise it returns a map from
     * decoded client id to decoded access token, which may be empty.
     */
    suspend fun getSsoTokenList(): HashMap<String, String>? {
        val httpParams = AccountSdkHttpUtils.getCommonHttpParams()
        val accountService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService
        val handleHttpException = handleHttpException(application, "AccountCommonModel#getSsoTokenList") {
            accountService.getSsoAppList(httpParams)
        }
        return if (handleHttpException.isSuccessful) {
            val packageNameList = handleHttpException.response?.packageNameList
            if (!packageNameList.isNullOrEmpty()) {
                val ssoTokenList = HashMap<String, String>()
                packageNameList.forEach {
                    // The app's own package is skipped, and so is any package whose SSO file
                    // yields null.
                    if (it == application.packageName) {
                        return@forEach
                    }
                    val accountSSO = AccountSSOFileUtil.getAccountSSOFromFile(application, it)  //读取sso文件
                        ?: return@forEach
                    AccountSdkLog.d("getAccessTokenList => clientId:${accountSSO.client_id}")
                    val clientId = AccountSdkSecretUtil.desAndEncode(accountSSO.client_id, false)
                    val accessToken = AccountSdkSecretUtil.desAndEncode(accountSSO.access_token, false)
                    // Entries with an empty client id or the host client id are left out. A
                    // repeated client id keeps the token seen last.
                    if (!clientId.isNullOrEmpty() && clientId != MTAccount.getHostClientId()) {
                        ssoTokenList[clientId] = accessToken
                    }
                }
                return ssoTokenList
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Builds a fresh service for the environment host instead of going through ApiServiceFactory.
     */
    fun getWebViewAuthList(): Call<AccountApiResult<AccountAuthBean.ResponseBean>> {
        val httpParams = AccountSdkHttpUtils.getCommonHttpParams()
        return RetrofitService.createNewService(
            AccountSdkAccessTokenManager.getEnvApiHost(),
            AccountApiService::class.java
        ).getWebViewAuthList(httpParams)
    }

    /**
     * This overload sends the phone number and its country code and passes a null access token.
     */
    fun isDeviceCredibility(
        clientId: String,
        areaCode: String,
        phoneNum: String
    ): Call<AccountApiResult<Any>> {
        val params = AccountSdkHttpUtils.getCommonHttpParams(clientId)
        params.put("phone", phoneNum)
        params.put("phone_cc", areaCode)
        return (ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService).isDeviceCredibility(
            AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
            null,
            params
        )
    }

    /**
     * Returns the logout Call unexecuted, with the given access token next to the unlogin token.
     */
    fun logout(accessToken: String): Call<AccountApiResult<Any>> {
        val httpParams = AccountSdkHttpUtils.getCommonHttpParams(MTAccount.getHostClientId())
        return (ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService).logout(            //退出账号
            AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance),
            accessToken, httpParams
        )
    }

    /**
     * Runs the call synchronously on the calling thread. Network errors surface as IOException,
     * and a non-2xx reply gives a null body.
     */
    @Throws(IOException::class)
    fun refreshToken(
        accessToken: String,
        refreshToken: String
    ): AccountApiResult<AccountSdkRefreshTokenBean.ResponseBean>? {
        val httpParams = AccountSdkHttpUtils.getCommonHttpParams()
        httpParams.put("refresh_token", refreshToken)
        val call = (ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService).refreshToken(
            accessToken,
            AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), httpParams
        )
        return call.execute().body()
    }

    fun request(
        getMethod: Boolean,
        url: String,
        headMap: HashMap<String, String>,
        hashMap: HashMap<String, String>?
    ): Call<ResponseBody> {
        val accountService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService
        // A GET sends only the headers and ignores hashMap.
        return if (getMethod) {
            accountService.requestByGet(url, headMap)
        } else {
            // For POST, Content-Type is removed from the caller's own map, so the change is
            // visible to the caller afterwards.
            headMap.remove("Content-Type")
            accountService.requestByPost(
                url,
                headMap,
                hashMap ?: emptyMap<String, String>()
            )
        }
    }

    suspend fun requestCheckOffline(uid: String): AccountApiResult<AccountSdkCheckOfflineBean.ResponseBean> {
        val httpParams = AccountSdkHttpUtils.getCommonHttpParams()
        httpParams.put("uid", uid)
        val accountService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService
        return handleHttpException(application, "AccountCommonModel#requestCheckOffline") {
            accountService.requestCheckOffline(httpParams)
        }
    }

    /**
     * Like getWebViewAuthList, this builds a new service for the environment host instead of going
     * through ApiServiceFactory.
     */
    fun requestFuzzyToken(): Call<AccountApiResult<AccountSdkFuzzyTokenBean.ResponseBean>> {
        val httpParams = AccountSdkHttpUtils.getCommonHttpParams()
        return RetrofitService.createNewService(
            AccountSdkAccessTokenManager.getEnvApiHost(),
            AccountApiService::class.java
        ).requestFuzzyToken(httpParams)
    }

    suspend fun requestSsoLoginData(data: ArrayList<AccountSdkLoginSsoCheckBean.DataBean>): AccountApiResult<AccountSdkLoginSsoCheckBean.ResponseBean> {
        // Collapses the beans into a client id to access token map. A repeated client_id keeps the
        // last bean's token.
        val accessTokenList = data.map {
            it.client_id to it.access_token
        }.toMap(HashMap())
        return requestSsoLoginData(accessTokenList)
    }

    /**
     * The map is sent as one JSON string, with max_num set to its size. Three beans sharing two
     * client ids give max_num "2".
     */
    suspend fun requestSsoLoginData(accessTokenList: Map<String, String>): AccountApiResult<AccountSdkLoginSsoCheckBean.ResponseBean> {
        return handleHttpException(application, "AccountCommonModel#requestSsoLoginData") {
            val access_token_list: String = AccountSdkJsonUtil.toJson(accessTokenList)
            val params = AccountSdkHttpUtils.getCommonHttpParams()
            params.put("access_token_list", access_token_list)
            params.put("max_num", accessTokenList.size.toString())
            (ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
                AccountApiService::class.java
            ) as AccountApiService).requestSsoLoginData(params)
        }
    }

    /**
     * Unlike most suspend methods here, the call is not passed through handleHttpException, so
     * whatever the service call throws reaches the caller.
     */
    suspend fun requestThirteenCertification(
        accessToken: String
    ): AccountApiResult<HashMap<String, String>> {
        val httpParams = AccountSdkHttpUtils.getCommonHttpParams()
        return (ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService).requestThirteenCertification(
            accessToken,
            AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), httpParams
        )
    }

    /**
     * Returns the bean directly with no handleHttpException wrapper. The access token is sent next
     * to the unlogin token.
     */
    suspend fun requestCheckOffline(
        accessToken: String,
        offlineUid: String?
    ): AccountSdkCheckOfflineBean {
        val params = AccountSdkHttpUtils.getCommonHttpParams()
        val uid: String? = MTAccount.getUserId()
        //如果当前有登录的 uid，使用当前登录用户的 uid；否则使用 offlineUid
        if (uid != null && uid.length > 1) {
            params.put("uid", uid)
        } else if (!offlineUid.isNullOrEmpty()) {
            params.put("uid", offlineUid)
        }
        return (ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService).requestCheckOffline(
            accessToken,
            AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), params
        )
    }

    /**
     * This overload sends no phone data and passes the current access token, which may be null
     * when no user is logged in.
     */
    fun isDeviceCredibility(clientId: String): Call<AccountApiResult<Any>> {
        val params = AccountSdkHttpUtils.getCommonHttpParams(
            clientId
        )
        val accessToken: String? = MTAccount.getAccessToken()
        return (ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService).isDeviceCredibility(
            AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance), accessToken, params
        )
    }
}
