/*
 * Pairs a module's JSON and order with an appendable effect list.
 */
package com.renvozo.picchi.foundation.debug.dokit

data class DedupModelEntry(
    val moduleName: String,
    val order: Int,
    val json: String,
    val sourceEffects: MutableList<String>
)
