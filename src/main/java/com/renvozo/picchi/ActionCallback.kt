package com.renvozo.picchi

import androidx.compose.runtime.MutableState
import appcontext.AppContextHolder

// Runs one of several actions on thisRef, selected by id.
class ActionCallback(
    val thisRef: Any,
    val id: Int,
) : () -> Unit {
    override fun invoke() {
        when (this.id) {
            0 -> {
                val application = thisRef as PicchiApplication
                // The same holder PicchiApplication.onCreate sets (KonnectInitialHelper.checkContextInit).
                AppContextHolder.context = application.applicationContext
            }

            1 -> {
                val action = thisRef as () -> Unit
                action.invoke()
            }

            else -> {
                val state = thisRef as MutableState<Any?>
                state.value = null
            }
        }
    }
}
