package com.renvozo.picchi.business.home.views

class IndexedItemProbe(
    private val items: List<Any?>
) : (Int) -> Any? {
    // Looks up the item at the index but yields no value.
    override fun invoke(index: Int): Any? {
        // Its only effect is the bounds check: an out-of-range index still throws.
        items[index]
        return null
    }
}
