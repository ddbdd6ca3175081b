/*
 * Maps strategies to string codes; DEFAULT and DIALOG share "0", so the code alone cannot separate
 * them.
 */
package com.renvozo.webview.offlinekit.sdk

enum class ReplacementStrategy(val strategy: String) {

    /**
     * 默认替换策略
     */
    DEFAULT("0"),

    /**
     *  弹窗告知用户选择是否替换
     */
    DIALOG("0"),

    /**
     * 下次被更新的时候替换
     */
    NEXT_UPDATE("1"),

    /**
     * 强制更新
     */
    FORCE_UPDATE("2")
}
