/*
 * Shared constants: a zero default int and an empty header-key list.
 */
package com.renvozo.lib.videocache3.util

internal object ConstantsHolder {
    const val DEFAULT_INT = 0

    val FILTER_HEADER_KEYS: List<String> = ArrayList<String>()

}
