/*
 * Discards the item it reads, so apart from returning null, its only effect is an exception for an
 * out-of-range index.
 */
package com.renvozo.picchi.business.home.views

/**
 * 按下标读取条目，返回值始终为 null。
 */
class ListItemKeyFunction(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
