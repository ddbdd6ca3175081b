/*
 * Supplies the LazyListScope body for a lazy row of PortraitDistinguishPerson entries. invoke
 * registers one item per list element. Item keys are built by IndexedItemMapper around
 * PortraitItemFieldSelector, which yields the person id. Each item is rendered by LazyItemContent,
 * which gets the selected id set and the caller's item callback.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishPerson

class LazyRowItemsBuilder(
    val items: ArrayList<PortraitDistinguishPerson>,
    val selectedIds: Set<String>,
    val itemContent: (PortraitDistinguishPerson) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(
        scope: LazyListScope,
    ) {
        // The count follows items.size, so an empty list registers no items. The LazyItemContent
        // instance is wrapped with composableLambdaInstance so that it can serve as the composable
        // item body.
        scope.items(
            count = items.size,
            key = IndexedItemMapper(
                mapper = PortraitItemFieldSelector(),
                items = items
            ),
            contentType = IgnoringItemGetter(items),
            itemContent = composableLambdaInstance(
                802480018,
                true,
                LazyItemContent(
                    items = items,
                    selectedIds = selectedIds,
                    itemContent = itemContent
                )
            ) as @Composable LazyItemScope.(Int) -> Unit
        )
    }
}
