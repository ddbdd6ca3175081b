/*
 * Logging sink whose log function discards every message.
 */
package com.renvozo.webview.offlinekit

internal object OfflineLog {

    // 不输出任何日志
    @JvmStatic
    @JvmName("log")
    internal fun log(msg: String) {
    }
}
