/*
 * Holds global OfflineKit settings, where defaultEnv is fixed to ApiEnv.Normal.
 */
package com.renvozo.webview.offlinekit.sdk

/**
 * OfflineKit 的配置项，全局持有者
 */
object OfflineConfig {

    /**
     * 渠道环境
     */
    @JvmField
    val defaultEnv = ApiEnv.Normal

    enum class ApiEnv {
        Normal, STARII, PIXOCIAL
    }
}
