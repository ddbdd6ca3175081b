/*
 * Supplies the Lora LazyRow's items as a function on LazyListScope, so it can stand where a
 * LazyRow content lambda is expected. A single items call covers the whole list, and every slot
 * shares the same selection, viewmodel and callbacks through LoraGroupItemContent.
 */
package com.renvozo.picchi.business.album.view.bottomselection

import androidx.compose.foundation.lazy.LazyListScope

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

// Fills the Lora LazyRow with one entry per group.
internal class LoraBottomSelectionItemsBuilder(
    private val items: List<*>,
    private val selection: Pair<*, *>,
    private val viewModel: AlbumViewModel,
    private val itemContent: (Any?, Any?) -> Unit,
    private val onItemClick: (loraItem: Any?) -> Unit,
    private val onSelectionChange: (Any?) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.apply {
            // With key = null, slots are identified by index, so remembered per-slot state follows
            // the position, not the group, if the list order changes.
            items(
                count = items.size, key = null,
                contentType = GroupAccessor(items),
                itemContent = LoraGroupItemContent(
                    items = items,
                    itemAccessor = items,
                    selection = selection,
                    viewModel = viewModel,
                    itemContent = itemContent,
                    onItemClick = onItemClick,
                    onSelectionChange = onSelectionChange,
                ),
            )
        }
    }
}
