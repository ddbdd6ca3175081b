package com.renvozo.picchi.business.home.views

import androidx.compose.ui.unit.dp

/**
 * Shared spacing of the home layouts. The home top bar (a 44dp row with 8dp above and below) is
 * drawn over the page, so the page content starts [topPadding] below the status bar; [medium] is
 * the corner radius of the supplement pager's cards.
 */
object SpotlightSpacing {
    val topPadding = 60.dp
    val medium = 16.dp
}
