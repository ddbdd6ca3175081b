/*
 * On disposal, reads the shared flag at that moment, not when the effect started, and dismisses
 * the global loading HUD only if the flag is true.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.components.LoadingHudState

    class StateDisposable(
        private val state: MutableState<Boolean>
    ) : DisposableEffectResult {
        override fun dispose() {
            // Dismiss the loading HUD when the state is set
            if (state.value) {
                LoadingHudState.dismiss()
            }
        }
    }
