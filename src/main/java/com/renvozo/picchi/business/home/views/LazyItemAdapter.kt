/*
 * Maps a lazy-list index to itemContent applied to the item at that index.
 */
package com.renvozo.picchi.business.home.views

internal class LazyItemAdapter(
    private val itemContent: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p0: Int): Any? = itemContent(items[p0])
}
