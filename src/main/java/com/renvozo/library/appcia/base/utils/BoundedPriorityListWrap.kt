/*
 * Keeps a list capped at maxSize and re-sorted by comparator after every insertion, so it holds
 * the entries that sort first, with the worst one at the tail. addEx reports whether the element
 * went in and which element it pushed out, while add keeps only the first of these. origin exposes
 * the live list itself, so changes made through it bypass both the bound and the ordering.
 */
package com.renvozo.library.appcia.base.utils

import java.util.Comparator
import java.util.LinkedList

class BoundedPriorityListWrap<E : Any>(
    private val maxSize: Int,
    private val list: LinkedList<E>,
    private val comparator: Comparator<E>
) {
    fun add(element: E): Boolean = addEx(element).first as Boolean

    fun addEx(element: E): Pair<Boolean, Any?> {
        val peekLast: E?
        return when {
            list.size < maxSize -> {
                list.add(element)
                list.sortWith(comparator)
                Pair(true, null) //未达到上限
            }
            // When the list is full, the new element replaces the tail only if it sorts strictly
            // before it. With maxSize 2, ascending integers and list [1,5], adding 3 evicts 5 and
            // leaves [1,3], while adding 5 is rejected because ties do not count.
            comparator.compare(element, list.peekLast()) < 0 -> {
                peekLast = list.pollLast()
                list.add(element)
                list.sortWith(comparator)
                Pair(true, peekLast) //达到上限，但比最差都要小
            }
            else -> Pair(false, null)  //达到上限，且比最差都要大 或者 等同最差的

        }
    }

    val origin: LinkedList<E>
        get() = list
}
