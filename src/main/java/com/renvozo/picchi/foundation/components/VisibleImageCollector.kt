/*
 * Reports which image is shown once the pager stops scrolling, mapping any page number onto the
 * list.
 */
package com.renvozo.picchi.foundation.components

import kotlinx.coroutines.flow.FlowCollector

internal class VisibleImageCollector(
    private val images: List<OperationPopupItem>,
    private val onImageVisible: (Int, OperationPopupItem) -> Unit
) : FlowCollector<Pair<Int, Boolean>> {
    override suspend fun emit(value: Pair<Int, Boolean>) {
        val (page, isScrolling) = value
        if (!isScrolling) {
            // floorMod wraps the page into range: page 7 with 3 images gives 1, and page -1 gives
            // 2. An empty list yields no item.
            val index = if (images.size <= 1) 0 else Math.floorMod(page, images.size)
            images.getOrNull(index)?.let { item ->
                onImageVisible(
                    index,
                    item
                )
            }
        }
    }
}
