/*
 * Fills a lazy list scope with one row per tab, keyed by the tab's type. Each row is rendered
 * through AldeDexTabItemContent with the shared selected id, label, enabled flag and selection
 * callback.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.pridara.AldeDexMenuTab

class ItemRowLambda(
    val selectedId: String,
    val label: String,
    val items: ArrayList<AldeDexMenuTab>,
    val onItemSelected: (String) -> Unit,
    val isEnabled: Boolean
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        // Each tab is keyed by its type.
        val keyFactory: (Int, AldeDexMenuTab) -> Any = { _, tab -> tab.type }
        val items = this.items
        scope.items(
            items.size,
            key = IndexedItemInvoker(keyFactory, items),
            contentType = ItemKeyProvider(items),
            itemContent = composableLambdaInstance(
                2039820996,
                true,
                AldeDexTabItemContent(selectedId, label, items, onItemSelected, isEnabled),
            ) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
