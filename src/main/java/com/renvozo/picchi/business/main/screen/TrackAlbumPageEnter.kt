/*
 * Marks entry to the album page for page-use duration analytics.
 */
package com.renvozo.picchi.business.main.screen

import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil

internal fun trackAlbumPageEnter() {
    PageUseDurationAnalyticsUtil.enterPage(PageUseDurationAnalyticsUtil.Page.ALBUM)
}
