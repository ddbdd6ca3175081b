/*
 * Adapts a list plus an (index, item) callback into an index-only function.
 */
package com.renvozo.picchi.business.album.view.preview

private class IndexedItemMapper<T>(
    private val items: List<T>,
    private val provider: (Int, T) -> Any,
) : (Int) -> Any {

    override fun invoke(index: Int): Any = provider(index, items[index])
}
