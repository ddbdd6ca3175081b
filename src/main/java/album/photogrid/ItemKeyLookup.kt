/*
 * Content-type callback for the photo cells.
 */
package album.photogrid

import album.model.PhotoItem

/**
 * 照片项内容类型查找函数。
 */
internal class ItemKeyLookup(
    private val items: List<PhotoItem>
) : (Int) -> Any? {

    /**
     * The item is read and then discarded, and null is returned, so every photo shares one content
     * type.
     */
    override fun invoke(index: Int): Any? = items[index]
        .let { _ -> null }
}
