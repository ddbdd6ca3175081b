/*
 * Stores the show flag and the result callback in shared Compose states, then sets the confirmed
 * state to true on every call, whatever the first argument is.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState

class ConfirmDialogOpener(
    private val showState: MutableState<Boolean>,
    private val callbackState: MutableState<((Boolean, ArrayList<Int?>) -> Unit)?>,
    private val confirmedState: MutableState<Boolean>,
) : (Boolean, (Boolean, ArrayList<Int?>) -> Unit) -> Unit {
    override fun invoke(startVipPrice: Boolean, callback: (Boolean, ArrayList<Int?>) -> Unit) {
        showState.value = startVipPrice
        // Replaces any callback left by an earlier call.
        callbackState.value = callback
        confirmedState.value = true
    }
}
