/*
 * Turns a list index into a key; an out-of-range index throws from items[index] before key is
 * called.
 */
package com.renvozo.picchi.business.home.views

/**
 * 按下标取出条目，并返回 key 函数对该条目的结果。
 */
class ListItemInvoker<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
