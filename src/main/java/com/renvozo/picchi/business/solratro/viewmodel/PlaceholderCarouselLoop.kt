/*
 * Cycles through the placeholder candidates: each pass publishes one item and its trimmed text to
 * the view model, waits the interval, then advances, until the scope is cancelled.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.business.main.home.HomeItem2
import home.HomeUiStateHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** 按配置间隔在候选文案间自转；外部取消即终止。 */
internal suspend fun CoroutineScope.runPlaceholderCarousel(
    model: SolraTroViewModel,
    items: List<HomeItem2>,
    spinIntervalSec: Int,
) {
    var idx = 0
    while (isActive) {
        val item = items[HomeUiStateHelper.cyclicIndex(items.size, idx)]
        model.recommendedPlaceholderItem.value = item
        model.recommendedPlaceholderText.value = item.text.trim()
        // An Int times a Long gives milliseconds as a Long, so 3 becomes 3000.
        delay(spinIntervalSec * 1000L)
        idx++
    }
}
