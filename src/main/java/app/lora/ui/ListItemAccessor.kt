/*
 * Reads items[index], throwing when it is out of range, then returns null.
 */
package app.lora.ui

/**
 * 按索引读取列表项，结果恒为 null
 */
internal class ListItemAccessor(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
