package com.renvozo.picchi.business.home.views

// Content type lookup: reads the item at the index and reports no content type.
internal class ListItemAt(private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The read still throws for an index outside the list.
        list[index]
        return null
    }
}
