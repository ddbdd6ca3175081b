/*
 * Lets a boolean Compose state be passed where a (Boolean) -> Unit callback is expected.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.MutableState

class BooleanStateSetter(
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
