package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.PersistentMapHolder

/** Calls [block] for each value of the holder's value snapshot, in order. */
suspend fun <T> PersistentMapHolder<*, T>.forEachValueSnapshot(block: suspend (T) -> Unit) {
    // Calls run one after another; each block finishes, including any suspension, before the next
    // starts.
    values().forEach { block(it) }
}
