/*
 * Writes to a visibility state: mode 0 always shows, and any other mode stores the value, which
 * must be a Boolean.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.MutableState

class VisibilityStateSetter(
    private val visibleState: MutableState<Boolean>,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> visibleState.value = true
            else -> visibleState.value = value as Boolean
        }
    }
}
