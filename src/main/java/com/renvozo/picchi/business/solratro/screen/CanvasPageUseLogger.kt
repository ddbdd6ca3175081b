package com.renvozo.picchi.business.solratro.screen

/** Record the canvas page for page use duration analytics. */
internal fun logCanvasPageUse() {
    // Attributes page use duration to CANVAS each time this runs.
    com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil.enterPage(
        com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil.Page.CANVAS
    )
}
