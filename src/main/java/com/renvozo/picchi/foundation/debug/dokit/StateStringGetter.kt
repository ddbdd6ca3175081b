/*
 * Returns the string Compose state's current value each time it is called.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.MutableState

class StateStringGetter(
    private val state: MutableState<String>,
) : () -> String {
    override fun invoke(): String = state.value
}
