/*
 * Reports entry into the canvas page to page-duration analytics once each time this composable
 * enters composition.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil

@Composable
fun canvasPageTrackingEffect() {
    LaunchedEffect(Unit) {
        PageUseDurationAnalyticsUtil.enterPage(
            page = PageUseDurationAnalyticsUtil.Page.CANVAS
        )
    }
}
