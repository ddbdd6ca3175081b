/*
 * Turns on page-stay duration tracking by enabling PageUseDurationAnalyticsUtil.
 */
package com.renvozo.picchi.business.main.screen

import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil

//页面停留统计
suspend fun pageAnalyticsEnable() {
    PageUseDurationAnalyticsUtil.setEnabled(true)
}
