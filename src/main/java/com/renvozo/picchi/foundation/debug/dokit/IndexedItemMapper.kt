/*
 * Maps a list index to whatever transform returns for the item stored at that index.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.material3.internal.j_2

class IndexedItemMapper(
    val transform: j_2,
    val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = transform.invoke(items[index])
}
