/*
 * Marks entry to the effect page for duration tracking and reports the enter event with its
 * source.
 */
package com.renvozo.picchi.business.home.screen

import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil

/**
 * 进入特效页：记录页面进入并上报 "picchi_effect_page_enter"。
 */
internal fun trackEffectPageEnter(deeplink: String?, source: String?) {
    PageUseDurationAnalyticsUtil.enterPage(PageUseDurationAnalyticsUtil.Page.EFFECT_PAGE)
    val uploadParams = mutableMapOf<String, String>()
    // A null or empty deeplink counts as absent, so the given source is used instead, or a fixed
    // default when that is null.
    if (!deeplink.isNullOrEmpty()) {
        uploadParams["source"] = "deeplink"
        uploadParams["link"] = deeplink
    } else {
        uploadParams["source"] = source ?: "侧边栏"
    }
    AnalyticsUtil.trackEventWithParams("picchi_effect_page_enter", uploadParams)
}
