/*
 * Shows the list item for a pager page, wrapping the page number into the list and remembering the
 * click action.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.renvozo.picchi.business.common.operationpopup.ImageClickAction

@Composable
fun PagerScope.OperationPopupPagerContent(
    items: ArrayList<OperationPopupItem>,
    callbacks: ImageClickAction,
    page: Int
) {
    val size = items.size
    // Floor modulo keeps any page in range: with size 3, page 7 gives 1 and page -1 gives 2.
    val itemIndex = if (size <= 1) 0 else ((page % size) + size) % size
    val item = items[itemIndex]
    val onClick = remember(callbacks, itemIndex, item) {
        OperationPopupItemAction(callbacks, itemIndex, item)
    }

    OperationPopupImagePage(
        item = item,
        onClick = onClick
    )
}
