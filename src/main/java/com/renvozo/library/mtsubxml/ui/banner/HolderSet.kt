/*
 * Keeps items in insertion order; adding an item that is already present has no effect.
 */
package com.renvozo.library.mtsubxml.ui.banner

import java.util.LinkedHashSet

class HolderSet<T> {
    val items: LinkedHashSet<T> = LinkedHashSet()
}
