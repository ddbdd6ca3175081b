package com.renvozo.picchi.business.solratro.views.components

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.Placeable
import androidx.media3.ui.compose.modifiers.ExtensionsKt

/**
 * Mode 0 runs the action held by the target state when focus is gained;
 * any other mode places the target placeable in the given placement scope.
 */
class FocusOrPlacementAction(val target: Any?, val mode: Int) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        when (mode) {
            0 -> {
                // Mode 0 requires a State holding a no-argument function and a FocusState
                // argument. Any other types throw ClassCastException.
                val actionState = target as State<*>
                val state = it as FocusState
                // The action runs on every focus event that reports focused, and never when focus
                // is lost.
                if (state.isFocused) {
                    (actionState.value as Function0<*>).invoke()
                }
                return Unit
            }
            else -> return ExtensionsKt.b(target as Placeable, it as Placeable.PlacementScope)
        }
    }
}
