/*
 * Decides whether Huawei account sign-in is available and caches the answer for the process. It
 * uses an injected supportCondition when one is set, and otherwise probes for Huawei ID SDK
 * classes by reflection.
 */
package com.renvozo.library.account.platform

import com.renvozo.library.account.util.AccountSdkLog

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * HuaWeiAccount 用于检测引入库后能否能正常工作，以及提供了CODE
 */
object HuaWeiAccount {
    /**
     * Holds -1 while unknown, 0 for unsupported and 1 for supported. Once it is 0 or 1 it is never
     * recomputed, so a supportCondition set after the first call has no effect.
     */
    private var supportState: Int = -1

    @JvmField
    val CODE = 111
    const val PLATFORM_NAME = "huawei"

    @JvmStatic
    var supportCondition: HuaweiSupportCondition? = null

    /**
     * 先按 supportCondition 判断，否则检测华为账号 SDK 的类是否存在，结果会缓存
     */
    @JvmStatic
    fun isSupport(): Boolean {
        if (supportState != -1) {
            return supportState == 1
        }
        // If supportCondition throws, the error is swallowed and the state stays -1, so the class
        // probes below still run.
        runCatching {
            supportCondition?.let {
                supportState = if (it.isSupport) 1 else 0
                AccountSdkLog.w("support huawei $supportState")
            }
        }
        runCatching {
            if (supportState == -1) {
                Class.forName("com.huawei.hms.support.api.hwid.SignInHuaweiId")
                supportState = 1
                AccountSdkLog.w("Yes, support huawei")
            }
        }
        // Only this last probe's failure sets 0. When no condition is set and SignInHuaweiId is
        // missing, the state is still -1 here, and the result depends on whether AuthHuaweiId
        // loads.
        runCatching {
            if (supportState == -1) {
                Class.forName("com.huawei.hms.support.hwid.result.AuthHuaweiId")
                supportState = 1
                AccountSdkLog.w("Yes, support huawei")
            }
        }.onFailure {
            supportState = 0
        }
        return supportState == 1
    }
}
