package com.renvozo.picchi.business.home.views

// Content type lookup: reads the item at the index and reports no content type.
internal class ListItemAtIndex(private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The read throws for an index outside the list. Its value is discarded.
        list[index]
        return null
    }
}
