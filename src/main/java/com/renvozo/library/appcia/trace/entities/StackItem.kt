/*
 * Holds a mutable pair of stack text and time string, both defaulting to empty.
 */
package com.renvozo.library.appcia.trace.entities

data class StackItem(
    var stackInfo: String = "",
    var time: String = ""
)
