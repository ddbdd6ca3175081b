/*
 * Holds selected items in a set that keeps insertion order and ignores duplicate adds.
 */
package com.renvozo.library.mtsubxml.ui

class SelectionHolder {
    val selectedItems = linkedSetOf<Any>()
}
