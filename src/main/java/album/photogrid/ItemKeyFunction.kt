package album.photogrid

import album.model.PhotoItem

/**
 * 提取照片项 ID 的 lambda key 函数。
 */
internal class ItemKeyFunction : (Int, Any) -> Any {

    /**
     * The index is ignored; a non-PhotoItem item throws ClassCastException.
     */
    override fun invoke(index: Int, item: Any): Any {
        val photo = item as PhotoItem
        return photo.id
    }
}
