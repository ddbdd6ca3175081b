/*
 * Handles the supplement panel's close button: it logs a homepage click and a dismiss event tagged
 * with source close_button, and only then calls the dismiss callback.
 */
package com.renvozo.picchi.business.home.screen

import com.renvozo.picchi.foundation.util.AnalyticsUtil

/**
 * 补充面板关闭按钮处理：
 *   1. 上报首页点击（picchi_homepage_click）与关闭事件。
 *   2. 关闭面板。
 */
class SupplementDismissHandler(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        AnalyticsUtil.trackEvent("picchi_homepage_click")
        // " 点击面板 x: dismiss "
        AnalyticsUtil.trackEventWithParams(
            "picchi_home_supplement_dismiss",
            mapOf("source" to "close_button"),
        )
        onDismiss()
    }
}
