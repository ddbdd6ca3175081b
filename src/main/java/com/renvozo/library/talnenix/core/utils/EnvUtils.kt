/*
 * Wraps account and analytics calls so that each read falls back to "", false or true instead of
 * throwing. accountId and accountType branch on the same overseas-channel test: where GID is used
 * the type is "2", otherwise the user ID is used and the type is "1".
 */
package com.renvozo.library.talnenix.core.utils

import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.analytics.base.lifecycle.ActivityLifecycleFactory
import com.renvozo.library.analytics.gid.GidServer
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils

object EnvUtils {

    val uid: String
        get() = try {
            // A null user ID throws here and ends as "".
            checkNotNull(MTAccount.getUserId())
        } catch (t: Throwable) {
            ""
        }

    fun isLogin(): Boolean {
        return try {
            MTAccount.isLogin()
        } catch (t: Throwable) {
            false
        }
    }

    private fun getGidAccountId(): String {
        return try {
            // A cached non-empty RuntimeInfo.gid wins; otherwise GidServer is asked, and a null
            // reply becomes "".
            val gid = RuntimeInfo.gid.takeIf { it.isNotEmpty() }
                ?: GidServer.getGid(RuntimeInfo.applicationContext)
            gid ?: ""
        } catch (t: Throwable) {
            SSLog.d("en", "gid-err:$t")
            ""
        }
    }

    /**
     * 获取账号id
     * 1、如果是国内订阅（原用户体系），无论是否海外渠道，均为用户ID
     * 2、如果是海外订阅海外渠道，走GID
     * 3、如果是海外订阅新用户体系，有权限，如果用户没登录也走GID，如果用户已经登录走用户ID
     * 4、如果是海外订阅新用户体系，无权限，走GID
     */
    @get:JvmName("accountIdValue")
    val accountId: String
        get() {
            // Overseas subscription on a non-domestic channel gives GID, unless rights may map to
            // the UID and the user is logged in.
            if (RuntimeInfo.isGoogleSubChannel && !RuntimeInfo.isDomesticGoogleChannel) {
                if (!RuntimeInfo.googleSupportsRightsToUid) {
                    return getGidAccountId()
                }
                if (!isLogin()) {
                    return getGidAccountId()
                }
            }
            try {
                val userId = MTAccount.getUserBean(false)?.id?.toString()
                val token = MTAccount.getAccessToken()
                // Records the lookup with the token masked as ***, so only its presence is logged.
                StatisticsUtils.vipCommonDialogEvent(
                    "talnenix_get_user_id",
                    customParams = mapOf(Pair("uid", userId ?: "null"), Pair("token", if (token == null) "null" else "***"))
                )
                // A null or empty ID returns "", and so does any exception.
                return if (userId.isNullOrEmpty()) "" else userId
            } catch (t: Throwable) {
            }
            return ""
        }

    @get:JvmName("accountTypeValue")
    val accountType:String
        get(){
            val isNewAccount =(RuntimeInfo.isGoogleSubChannel && !RuntimeInfo.isDomesticGoogleChannel) //海外订阅系统体系
            if (isNewAccount){
                if (!RuntimeInfo.googleSupportsRightsToUid){
                    return "2"
                }
                try {
                    // Calls MTAccount directly, so an exception falls into the empty catch and
                    // gives "2".
                    if (MTAccount.isLogin()){
                        return  "1"
                    }
                }catch (t: Throwable) {}
                return "2"
            }
            return "1"
        }

    /**
     * The JvmName on each property getter keeps these functions from clashing with it on the JVM.
     */
    fun getAccountId(): String = accountId

    fun getAccountType(): String = accountType

    val appVisibleByTeemoBase: Boolean
        get() = try {
            ActivityLifecycleFactory.getCurrentAppSupportedVisible()
        } catch (t: Throwable) {
            //异常情况下,默认设备可用
            true
        }
}
