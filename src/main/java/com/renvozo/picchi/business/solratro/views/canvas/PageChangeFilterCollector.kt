/*
 * Wraps a collector so each value, read as a page number, is passed downstream only when it
 * differs from the pager's current page.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.flow.FlowCollector

internal class PageChangeFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val pagerState: PagerState
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as Number).toInt() != pagerState.currentPage) {
            downstream.emit(value)
        }
    }
}
