/*
 * Suspends while jumping the given scroll state to offset zero, without animation.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.foundation.ScrollState

suspend fun scrollToStart(scrollState: ScrollState) {
    scrollState.scrollTo(0)
}
