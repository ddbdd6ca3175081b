/*
 * Adapts ItemKeyFunction to the grid's key callback, which takes only an index.
 */
package album.photogrid

import album.model.PhotoItem

/**
 * 照片项键函数。
 */
internal class IndexedItemLambda(
    private val keyFunction: ItemKeyFunction,
    private val items: List<PhotoItem>
) : (Int) -> Any {

    /**
     * The key ends up being the photo's id.
     */
    override fun invoke(index: Int): Any = keyFunction(index, items[index])
}
