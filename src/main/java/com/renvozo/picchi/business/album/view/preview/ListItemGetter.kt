package com.renvozo.picchi.business.album.view.preview

private class ListItemGetter<T>(private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read but no content type is given.
        items[index]
        // Every index yields null, but an out-of-range index still throws on the read above.
        return null
    }
}
