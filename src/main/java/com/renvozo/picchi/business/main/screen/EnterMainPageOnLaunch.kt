/*
 * Reports entry to the main page through the analytics helper, passing true.
 */
package com.renvozo.picchi.business.main.screen

import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil

/**
 * 上报进入主页。
 */
internal suspend fun enterMainPageOnLaunch() {
    PageUseDurationAnalyticsUtil.enterMainPage(true)
}
