/*
 * Builds the list of saved history accounts that can be offered for switching, after the server
 * checks their stored device passwords. getAvailableHistoryBeanList loads the saved history and
 * sends every non-empty device password as one JSON list, along with the current access token.
 * parse reads the response as one or many result beans. Valid results for this client id update
 * and persist the matching local accounts, and saved accounts whose password was not confirmed are
 * marked disabled, except the current user. On failure, a negative meta code returns only the
 * current account; any other failure returns an empty list.
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import com.google.gson.JsonElement
import com.renvozo.library.account.api.AccountApiService
import com.renvozo.library.account.api.RetrofitService
import com.renvozo.library.account.api.handleHttpException
import com.renvozo.library.account.bean.AccountSdkCheckDevicePwdListBean
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.http.AccountSdkHttpUtils
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil
import com.renvozo.library.account.util.AccountSdkRefreshUserUtil
import java.util.Collections

class SwitchAccountModel(val application: Application) {

    /**
     * Returns null when no history is saved. With onlyShowVip false and history A (current, no
     * password), B (password confirmed) and C (password not confirmed, enabled), the result is A
     * and B, and C is saved as disabled. Accounts without a password are never sent or disabled,
     * so they stay listed if they were already enabled.
     */
    suspend fun getAvailableHistoryBeanList(onlyShowVip: Boolean): ArrayList<AccountSdkUserHistoryBean?>? {
        val beanList = AccountSdkPersistentHistoryUserUtil.getAccountSdkUserHistoryBeans()
        if (beanList.isNullOrEmpty()) {
            return null
        }
        val currentUid = MTAccount.getUserId()
        // 将有设备密码的用户
        val uidArray = arrayListOf<String>()
        // Keyed by password: if two saved accounts share one, the later account overwrites the
        // earlier. The earlier account is then neither updated nor disabled, while pwList still
        // carries that password twice.
        val pwHistoryMap = HashMap<String, AccountSdkUserHistoryBean>()
        val pwList = arrayListOf<String>()
        for (bean in beanList) {
            // uidArray is only used in the debug log below.
            uidArray.add(bean.uid)
            val devicePassword = bean.devicePassword
            if (devicePassword.isNullOrEmpty()) {
                continue
            }
            pwHistoryMap[devicePassword] = bean
            pwList.add(devicePassword)
        }
        val accountApiService =
            ApiServiceFactory.createServiceForCurrentHost(RetrofitService, AccountApiService::class.java)
        val clientId = MTAccount.getHostClientId()
        val commonHttpParamsCopy =
            AccountSdkHttpUtils.getCommonHttpParams(MTAccount.getHostClientId())
        //校验设备密码，接口参数 device_login_pwd 为列表形式
        val listAsString = AccountSdkJsonUtil.toJson(pwList)
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("checkDevicePassword uid $uidArray")
        }
        commonHttpParamsCopy.put("device_login_pwd", listAsString)
        // The check is authorised with the logged-in account's access token.
        val token = MTAccount.getAccessToken()
        val result = application.handleHttpException("SwitchAccountModel#getAvailableHistoryBeanList") {
            accountApiService.checkLoginPwdList(
                token,
                commonHttpParamsCopy
            )
        }
        val allUserList = ArrayList<AccountSdkUserHistoryBean?>()
        if (result.isSuccessful) { //无论是否有效
            // 每次都将本地的设备密码数据刷新
            val beans = parse(result.response)
            if (beans != null) {
                for (bean in beans) {
                    bean ?: continue
                    if (bean.isCheckValid && bean.clientId == clientId) {
                        // Removing the match keeps this account out of the disable pass below. A
                        // result whose password was already removed, or was never sent, yields
                        // null and is skipped.
                        val userBean = pwHistoryMap.remove(bean.deviceLoginPwd)
                        if (userBean != null) {
                            userBean.vip = bean.vip
                            userBean.isRefreshVip = true
                            userBean.loginHistory = bean.loginHistory
                            userBean.loginMethodList = bean.loginMethodList
                            if (!bean.refreshDeviceLoginPwd.isNullOrEmpty()) {
                                //根据后台返回的信息刷新保存本地历史账号设备密码
                                userBean.setDevicePassword(bean.refreshDeviceLoginPwd)
                                userBean.isRefreshDevicePassword = true
                            }
                            // When the name, avatar and enabled state are unchanged, nothing is
                            // persisted here. The vip, login history, login methods and refreshed
                            // password set above then exist only on the in-memory bean that is
                            // returned.
                            if (userBean.screen_name == bean.screenName && userBean.avatar == bean.avatar && userBean.isEnabled) {
                                continue
                            }
                            userBean.screen_name = bean.screenName
                            userBean.avatar = bean.avatar
                            userBean.isEnabled = true// 为了刷新历史账号可用状态
                            //如果是当前账号，刷新当前账号信息
                            if (userBean.uid == currentUid) {
                                AccountSdkRefreshUserUtil.refreshUserBean(
                                    bean.screenName, bean.avatar
                                )
                            }
                            AccountSdkPersistentHistoryUserUtil
                                    .refreshHistoryUserInfo(
                                        userBean
                                    )
                        }
                    }
                }
            }
            //剩余未通过校验的非当前账号标记为不可用
            for (map in pwHistoryMap) {
                // Accounts that are already disabled are not written again, and the current
                // account is never disabled.
                if (!map.value.isEnabled || map.value.uid == currentUid) {
                    continue
                }
                map.value.isEnabled = false
                AccountSdkPersistentHistoryUserUtil.refreshHistoryUserInfo(
                    map.value
                )
            }
            for (bean in beanList) {
                // 保留当前用户及可用（仅显示 VIP 时需为 VIP）的账号
                if (bean.uid == currentUid || (bean.isEnabled && (!onlyShowVip || bean.isVip))) {
                    allUserList.add(bean)
                }
            }
        } else if (result.getMeta().getCode() < 0) { // 错误码小于 0 时只返回当前账号
            for (bean in beanList) {
                if (bean.uid == currentUid) {
                    allUserList.add(bean)
                }
            }
        }
        return allUserList
    }

    /**
     * Returns null for a null element, or when a single object fails to parse. A single object is
     * wrapped in a one-item list, so callers get a list in both the array and the object case.
     */
    fun parse(jsonElement: JsonElement?): List<AccountSdkCheckDevicePwdListBean.ResponseBean?>? {
        if (jsonElement == null) {
            return null
        }
        // 响应可能是数组，也可能是单个对象
        return if (jsonElement.isJsonArray) {
            AccountSdkJsonUtil.fromJsonToList(
                jsonElement.toString(), AccountSdkCheckDevicePwdListBean.ResponseBean::class.java
            )
        } else {
            val out = AccountSdkJsonUtil.fromJson(jsonElement.toString(), AccountSdkCheckDevicePwdListBean.ResponseBean::class.java)
            if (out != null){
                Collections.singletonList(out)
            }else{
                null
            }

        }
    }
}
