/*
 * Adapts an index-only callback to BottomBarContentLambda by looking up items[index] and passing
 * both the index and the item; an out-of-range index throws.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.picchi.business.solratro.views.bottom.BottomBarContentLambda

class ListItemClickAdapter(
    val onItemClick: BottomBarContentLambda,
    val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return onItemClick.invoke(index, items[index])
    }
}
