/*
 * Writes each non-null string it receives into the wrapped Compose state.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.MutableState

class NonNullStringStateSetter(
    private val state: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
