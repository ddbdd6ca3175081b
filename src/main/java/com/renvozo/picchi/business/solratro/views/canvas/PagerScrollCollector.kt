/*
 * Scrolls the pager to each emitted page index within 0 until page count; other indices are
 * ignored.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.foundation.pager.PagerState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class PagerScrollCollector(
    private val pagerState: PagerState,
    private val isManualSwitch: Ref.BooleanRef
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value in 0 until pagerState.pageCount) {
            // Set first so the page-change collector skips its callback.
            isManualSwitch.element = true
            pagerState.scrollToPage(value)
        }
    }
}
