/*
 * Wraps a MutableState as a (T) -> Unit that assigns each value it receives.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState

class StateSetterFunction<T>(
    private val state: MutableState<T>,
) : (T) -> Unit {
    override fun invoke(value: T) {
        state.value = value
    }
}
