/*
 * Adds one lazy-list entry per ratio model to a LazyListScope when invoked. Because it is a
 * function of LazyListScope, it can be passed where a lazy list content builder is expected.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType

internal class AldeDexRatioRow(
    private val items: List<AldeDexRatioUiModel>,
    private val ratioType: AldeDexRatioType,
    private val onRatioSelected: (AldeDexRatioUiModel) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Each call registers items.size entries and builds a new key selector. Keys, content types
     * and item content all read from the same items list by index.
     */
    override fun invoke(scope: LazyListScope) {
        val keySelector = RatioItemKeySelector()
        scope.items(
            count = items.size,
            key = RatioItemKeyLambda(keySelector, items),
            contentType = RatioItemTypeLambda(items),
            itemContent = composableLambdaInstance(
                2039820996,
                true,
                RatioItemContentLambda(
                    items = items,
                    ratioType = ratioType,
                    onRatioSelected = onRatioSelected,
                ),
            ) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
