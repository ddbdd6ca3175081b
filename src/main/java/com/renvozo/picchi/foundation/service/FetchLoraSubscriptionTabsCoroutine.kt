/*
 * Fetches tabs for every given category in parallel, one TabResultCoroutine per category started
 * with async in the caller's scope, then merges all results through toTabResult.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class FetchLoraSubscriptionTabsCoroutine(
    private val categories: List<EntranceCategoryConfigListByGroupData.CategoryConfigList>,
) : suspend (CoroutineScope) -> TabResult {

    override suspend fun invoke(scope: CoroutineScope): TabResult {
        val deferredTabs = categories.map { category ->
            scope.async(block = TabResultCoroutine(category))
        }
        // Results keep the order of categories. If any fetch throws, awaitAll rethrows that
        // exception here.
        val tabResults = deferredTabs.awaitAll()
        return toTabResult(tabResults, false)
    }
}
