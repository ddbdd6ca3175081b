package com.renvozo.library.account.util

import android.app.Activity
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.open.AccountUserBean
import com.renvozo.library.account.open.MTAccount

/**
 * Reads and updates the signed-in user that is kept (as JSON, user_ex) with the host client's
 * session in AccountSdkTokenKeeperUtils. Without a session nothing is written.
 */
object AccountSdkRefreshUserUtil {

    @JvmStatic
    fun getUserInfo(): AccountUserBean? {
        val connect = AccountSdkTokenKeeperUtils.readAccessToken(MTAccount.getHostClientId()) ?: return null
        return AccountSdkJsonUtil.fromJson(connect.user_ex, AccountUserBean::class.java)
    }

    @JvmStatic
    fun updateUserInfo(userBean: AccountUserBean?) {
        refreshUserBean(userBean)
    }

    @JvmStatic
    fun refreshUserBean(userBean: AccountUserBean?) {
        if (userBean == null) return
        val clientId = MTAccount.getHostClientId()
        val connect = AccountSdkTokenKeeperUtils.readAccessToken(clientId) ?: return
        connect.user_ex = AccountSdkJsonUtil.toJson(userBean)
        AccountSdkTokenKeeperUtils.keepAccessToken(connect, clientId)
    }

    @JvmStatic
    fun refreshUserBean(screenName: String?, avatar: String?) {
        val user = getUserInfo() ?: return
        user.screenName = screenName
        user.avatar = avatar
        refreshUserBean(user)
    }

    @JvmStatic
    fun refreshBindPhone(phoneCc: Int, phone: String?) {
        val user = getUserInfo() ?: return
        user.phoneCc = phoneCc
        user.phone = phone
        refreshUserBean(user)
    }

    /** The bind answer's user carries the new associated phone: keep it as the current user. */
    @JvmStatic
    fun updateAssocPhone(activity: Activity?, loginSuccessBean: AccountSdkLoginSuccessBean?) {
        refreshUserBean(loginSuccessBean?.user)
    }
}
