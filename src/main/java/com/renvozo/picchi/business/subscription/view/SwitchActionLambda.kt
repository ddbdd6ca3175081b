/*
 * Applies a value according to kind: kinds 0 and 1 write a Boolean into a MutableState target, and
 * any other kind calls g(0, target) on the value.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.compose.runtime.MutableState

internal class SwitchActionLambda(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 0 || kind == 1) {
            @Suppress("UNCHECKED_CAST")
            val state = target as MutableState<Boolean>
            state.value = value as Boolean
        } else {
            (value as O0.e_2).g(0, target as String)
        }
    }
}
