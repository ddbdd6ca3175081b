/*
 * Keeps one QuickLogin per carrier in a map that is filled lazily and guarded by the class lock.
 * On logout it clears every instance's masked number, then starts a fresh prefetch tagged with the
 * logout scene.
 */
package com.renvozo.library.account.quicklogin

import app.main.MainApplication
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.login.AccountSdkLoginQuickUtil
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object QuickLoginFactory {
    private val map: MutableMap<MobileOperator, QuickLogin> = ConcurrentHashMap()

    private fun clearPreGetPhone() {
        synchronized(QuickLoginFactory::class.java) {
            for ((_, value) in map) {
                value.clearSecurityPhone()
            }
        }
    }

    @JvmStatic
    operator fun get(operator: MobileOperator): QuickLogin {
        synchronized(QuickLoginFactory::class.java) {
            // A miss for any operator puts a new instance under all three carriers at once. Only
            // CMCC, CUCC and CTCC get entries, so for any other operator the !! below throws.
            if (map[operator] == null) {
                map[MobileOperator.CMCC] = MiaoYanQuickLogin(MobileOperator.CMCC)
                map[MobileOperator.CUCC] = MiaoYanQuickLogin(MobileOperator.CUCC)
                map[MobileOperator.CTCC] = MiaoYanQuickLogin(MobileOperator.CTCC)
            }
            return map[operator]!!
        }
    }

    /**
     * logOut:退出登录时调用该方法，清空已预取的脱敏手机号并重新预取
     */
    @JvmStatic
    fun logOut() {
        // Clearing runs first, so every cached instance has an empty number and a reset request
        // time before the new prefetch starts.
        clearPreGetPhone()
        synchronized(QuickLoginFactory::class.java) {
            AccountSdkLoginQuickUtil.preGetPhone(
                MainApplication.instance,
                QuickLogin.GET_PHONE_FROM_LOGOUT
            )
        }
    }
}
